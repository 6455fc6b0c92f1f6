/*
 * Shows the account's login devices and lets the user sign out any device other than the current
 * one. initView hands the activity's mutable items list to the adapter, so load() refills that
 * same list in place and then notifies the adapter. A logout tap sends the device id to the
 * service and, on code 1, reruns load() to refresh the rows. Failures in either step surface as
 * short toasts.
 */
package cn.jalrolix.app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.databinding.ActivitySecurityDevicesBinding
import cn.jalrolix.app.databinding.ItemDeviceBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import kotlinx.coroutines.launch

class SecurityDevicesActivity : BaseActivity<ActivitySecurityDevicesBinding>() {

    /**
     * Shared by reference with the adapter, so it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private val items = mutableListOf<Device>()
    private var adapter: Adapter? = null

    override fun inflateBinding(): ActivitySecurityDevicesBinding =
        ActivitySecurityDevicesBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "登录设备"
        binding.btnBack.setOnClickListener { finish() }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Each row's logout button calls back into logout() with that row's Device.
        adapter = Adapter(items) { logout(it) }
        binding.recyclerView.adapter = adapter
    }

    override fun initData() { load() }

    private fun load() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@SecurityDevicesActivity).getLoginDevices()
                val data = resp.data
                // Only code 1 with non-null data counts as success; otherwise the code is shown
                // and the current list and loading views are left as they are.
                if (resp.code != 1 || data == null) {
                    Toast.makeText(this@SecurityDevicesActivity, "加载失败（${resp.code}）", Toast.LENGTH_SHORT).show()
                    return@launch
                }
                // Takes the "list" entry if it is a list, else data itself if it is a list, else
                // an empty list, which ends up showing the empty box. Entries that are not maps
                // are skipped below.
                val list = (data["list"] as? List<*>) ?: (data as? List<*>) ?: emptyList<Any?>()
                items.clear()
                list.forEach { raw ->
                    val m = raw as? Map<*, *> ?: return@forEach
                    // Each field falls back to an alternate key name
                    items.add(
                        Device(
                            id = m["id"]?.toString() ?: m["device_id"]?.toString() ?: "",
                            name = m["device_name"] as? String ?: m["device"] as? String ?: "未知设备",
                            ip = m["ip"] as? String ?: m["ip_address"] as? String ?: "未知",
                            location = m["ip_location"] as? String ?: m["location"] as? String ?: "未知",
                            loginTime = m["create_time_fmt"] as? String ?: m["create_time"] as? String ?: "",
                            lastActive = m["last_active_time_fmt"] as? String ?: m["last_login_time"] as? String ?: "",
                            isCurrent = (m["is_current"] as? Number)?.toInt() == 1
                        )
                    )
                }
                // A full refresh, because the whole list was rebuilt.
                adapter?.notifyDataSetChanged()
                binding.recyclerView.visibility = View.VISIBLE
                binding.tvLoading.visibility = View.GONE
                binding.progressLoading.visibility = View.GONE
                // The recycler is made visible even when empty; only the empty box depends on the
                // item count.
                binding.emptyBox.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // On an exception the loading indicators are not hidden, so they stay visible.
                Toast.makeText(this@SecurityDevicesActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun logout(d: Device) {
        lifecycleScope.launch {
            try {
                // The id is sent as "device_id"; an id that fell back to "" is still sent as is.
                val resp = ApiClient.getService(this@SecurityDevicesActivity).logoutDevice(mapOf("device_id" to d.id))
                if (resp.code == 1) {
                    Toast.makeText(this@SecurityDevicesActivity, "设备已下线", Toast.LENGTH_SHORT).show()
                    // Nothing is removed locally; the refreshed list from load() is what drops the
                    // device.
                    load()
                } else {
                    // Prefers the server's msg and falls back to the code only when msg is empty.
                    Toast.makeText(
                        this@SecurityDevicesActivity,
                        resp.msg.ifEmpty { "下线失败（${resp.code}）" },
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@SecurityDevicesActivity, "下线失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Every text field already has a fallback, so rows never bind null.
     */
    private data class Device(
        val id: String,
        val name: String,
        val ip: String,
        val location: String,
        val loginTime: String,
        val lastActive: String,
        val isCurrent: Boolean
    )

    private class Adapter(
        private val items: List<Device>,
        private val onLogout: (Device) -> Unit
    ) : RecyclerView.Adapter<Adapter.VH>() {
        class VH(val binding: ItemDeviceBinding) : RecyclerView.ViewHolder(binding.root)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val b = ItemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return VH(b)
        }
        override fun getItemCount(): Int = items.size
        override fun onBindViewHolder(holder: VH, position: Int) {
            val d = items[position]
            holder.binding.tvName.text = d.name
            holder.binding.tvIp.text = "IP: ${d.ip} · ${d.location}"
            // Empty parts are dropped before joining: loginTime "" and lastActive "10:00" give
            // "10:00", while both set give "a · b".
            holder.binding.tvTime.text = listOf(d.loginTime, d.lastActive).filter { it.isNotEmpty() }.joinToString(" · ")
            holder.binding.tvCurrent.visibility = if (d.isCurrent) View.VISIBLE else View.GONE
            // The label text is set only for the current device; other rows hide the label.
            if (d.isCurrent) holder.binding.tvCurrent.text = "当前设备"
            // The current device gets no logout button, so it cannot sign itself out from this
            // list.
            holder.binding.btnLogout.visibility = if (d.isCurrent) View.GONE else View.VISIBLE
            holder.binding.btnLogout.setOnClickListener { onLogout(d) }
        }
    }
}
