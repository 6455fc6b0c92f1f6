/*
 * Shows an activity whose layout is inflated but whose view setup does nothing.
 */
package cn.jalrolix.app.ui

import cn.jalrolix.app.databinding.ActivityForumListBinding

class ForumListActivity : BaseActivity<ActivityForumListBinding>() {
    override fun inflateBinding() = ActivityForumListBinding.inflate(layoutInflater)
    override fun initView() {
    }
}
