/*
 * Gives each screen a fixed start-up order: onCreate inflates the binding, sets its root as
 * content, then calls initView and initData, both empty by default.
 */
package cn.jalrolix.app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    protected lateinit var binding: VB
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState); binding = inflateBinding(); setContentView(binding.root); initView(); initData()
    }
    abstract fun inflateBinding(): VB
    open fun initView() {}; open fun initData() {}
}
