/*
 * Lets the user pick images and videos from shared storage in a three-column grid whose first cell
 * opens the camera, and returns the chosen content URIs under EXTRA_URIS. onCreate asks for read
 * permission if needed. loadImages then fills three parallel lists from MediaStore and attaches
 * the adapter, which shows the selection by tap order. Done returns the selected items in grid
 * order. A camera capture skips the selection and returns only the new photo. The 10 MB video
 * limit is checked when a video is tapped.
 */
package cn.jalrolix.app.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jalrolix.app.R

import com.bumptech.glide.Glide

class ImagePickerActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var btnDone: TextView
    /**
     * images, mediaTypes and mediaSizes are parallel: loadImages fills them together, so one index
     * refers to the same item in all three, and adapter position = index + 1.
     */
    private val images = mutableListOf<Uri>()
    private val mediaTypes = mutableListOf<Int>() // 1=图片 3=视频
    private val mediaSizes = mutableListOf<Long>() // 文件大小
    /**
     * The set holds list indexes, not adapter positions. mutableSetOf keeps insertion order, so
     * indexOf gives the tap order shown on each cell.
     */
    private val selected = mutableSetOf<Int>()
    /**
     * This is compared against the byte size divided by 1024², so it is in MiB.
     */
    private val maxVideoSizeMB = 10L

    /**
     * The URI is set when the camera launches and read in onActivityResult; it stays null until
     * then.
     */
    private var cameraUri: Uri? = null

    companion object {
        const val EXTRA_URIS = "uris"
        private const val REQ_PERM = 100
        private const val REQ_CAMERA = 101
        /**
         * Position 0 always uses the camera type and every other position uses the photo type.
         */
        private const val TYPE_CAMERA = 0
        private const val TYPE_PHOTO = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)
        // The camera may outlive this activity; its output URI comes back with the saved state.
        cameraUri = savedInstanceState?.getParcelable("camera_uri")

        rv = findViewById(R.id.rvImages)
        btnDone = findViewById(R.id.btnDone)

        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<View>(R.id.btnPreview).visibility = View.GONE // 隐藏预览按钮

        btnDone.setOnClickListener {
            // With nothing selected, Done closes without calling setResult, so the caller receives
            // the activity's default cancelled result.
            if (selected.isEmpty()) { finish(); return@setOnClickListener }
            // Sorting by index returns items in grid order, not tap order: tapping index 5 and
            // then 2 yields [images[2], images[5]].
            val uris = ArrayList(selected.sorted().map { images[it] })
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_URIS, uris))
            finish()
        }

        updateDoneText()

        // From API 33 the storage permission is split by media type, and the grid lists videos too.
        val perms = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // If any permission is missing, all of them are requested and loading waits for the
        // result; otherwise the grid loads right away.
        if (perms.any { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }) {
            ActivityCompat.requestPermissions(this, perms, REQ_PERM)
        } else {
            loadImages()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, so on API 33+ the grid loads when READ_MEDIA_IMAGES is
        // granted, whatever happens to the video permission. Any other outcome shows a toast and
        // closes the picker.
        if (requestCode == REQ_PERM && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        } else {
            Toast.makeText(this, "需要存储权限才能选择图片", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun updateDoneText() {
        btnDone.text = if (selected.isEmpty()) "完成" else "完成(${selected.size})"
    }

    private fun loadImages() {
        // Querying the shared Files table returns images and videos in one cursor, newest first by
        // DATE_ADDED.
        val queryUri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.SIZE
        )
        val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE}=? OR " +
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?"
        val selectionArgs = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
        )
        // A null cursor leaves the lists empty, so the grid shows only the camera cell.
        contentResolver.query(queryUri, projection, selection, selectionArgs, "${MediaStore.Files.FileColumns.DATE_ADDED} DESC")?.use { c ->
            while (c.moveToNext()) {
                // The column indexes 0–2 follow the order of the projection.
                val id = c.getLong(0)
                val mediaType = c.getInt(1)
                val size = c.getLong(2)
                // Each row gets a URI in the image or video collection that matches its type, not
                // a generic Files URI.
                val uri = if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toString())
                } else {
                    Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id.toString())
                }
                images.add(uri)
                mediaTypes.add(mediaType)
                mediaSizes.add(size)
            }
        }

        // The adapter is attached only here, so the grid stays empty until permission is granted.
        rv.layoutManager = GridLayoutManager(this, 3)
        rv.adapter = ImageAdapter()
    }

    private fun launchCamera() {
        // The timestamped name gives each capture its own file in cacheDir. The write-permission
        // flag lets the camera app write to it through the FileProvider URI.
        val f = java.io.File(cacheDir, "camera_${System.currentTimeMillis()}.jpg")
        cameraUri = FileProvider.getUriForFile(this, "${packageName}.fileprovider", f)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        startActivityForResult(intent, REQ_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful capture ends the picker with just that photo and drops any grid selection.
        // A cancelled capture leaves the picker open.
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK && cameraUri != null) {
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_URIS, arrayListOf(cameraUri!!)))
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the URI lets the restore in onCreate find it if the process is recreated while
        // the camera is open.
        outState.putParcelable("camera_uri", cameraUri)
    }

    inner class ImageAdapter : RecyclerView.Adapter<ImageAdapter.VH>() {
        override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_CAMERA else TYPE_PHOTO
        override fun getItemCount(): Int = images.size + 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_image_pick, parent, false)
            return VH(v)
        }

        override fun onBindViewHolder(holder: VH, pos: Int) {
            // Both view types inflate the same layout and holders are recycled, so each branch
            // sets the visibility of the views it shows and hides.
            if (getItemViewType(pos) == TYPE_CAMERA) {
                // 拍摄卡片
                holder.iv.visibility = View.GONE
                holder.vSel.visibility = View.GONE
                holder.tvCheck.visibility = View.GONE
                holder.vCamera.visibility = View.VISIBLE
                holder.itemView.setOnClickListener { launchCamera() }
                return
            }
            // 图片卡片
            holder.vCamera.visibility = View.GONE
            holder.iv.visibility = View.VISIBLE
            // This subtracts the camera cell at position 0 to turn the adapter position into a
            // list index.
            val imgPos = pos - 1
            val mediaType = mediaTypes[imgPos]

            Glide.with(this@ImagePickerActivity)
                .load(images[imgPos])
                .centerCrop()
                .into(holder.iv)

            // 视频角标
            holder.vVideoBadge.visibility = if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) View.VISIBLE else View.GONE

            // isSelected is captured at bind time. The click handler rebinds every cell, so the next
            // tap sees the new state and the other cells' tap-order numbers follow.
            val isSelected = selected.contains(imgPos)
            holder.vSel.visibility = if (isSelected) View.VISIBLE else View.GONE
            holder.tvCheck.visibility = if (isSelected) View.VISIBLE else View.GONE
            // This shows tap order: after selecting 7 and then 3, cell 7 shows "1" and cell 3
            // shows "2". Deselecting 7 renumbers cell 3 to "1".
            holder.tvCheck.text = if (isSelected) (selected.indexOf(imgPos) + 1).toString() else ""

            holder.itemView.setOnClickListener {
                if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    // For example, 15,728,640 bytes / 1,048,576 = 15.0 > 10, so a toast appears
                    // and the tap is ignored. Exactly 10.0 passes because the comparison is
                    // strict.
                    val sizeMB = mediaSizes[imgPos].toDouble() / (1024 * 1024)
                    if (sizeMB > maxVideoSizeMB) {
                        Toast.makeText(this@ImagePickerActivity, "视频大小不能超过${maxVideoSizeMB}MB（当前${String.format("%.1f", sizeMB)}MB）", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                }
                if (isSelected) selected.remove(imgPos) else selected.add(imgPos)
                // Every cell is rebound because removing one item can shift the numbers on all the
                // other selected cells.
                notifyDataSetChanged()
                updateDoneText()
            }
        }

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            /**
             * The child views are looked up once per holder and reused for every bind.
             */
            val iv: ImageView = v.findViewById(R.id.ivThumb)
            val vSel: View = v.findViewById(R.id.vSelected)
            val tvCheck: TextView = v.findViewById(R.id.tvCheck)
            val vCamera: View = v.findViewById(R.id.vCamera)
            val vVideoBadge: TextView = v.findViewById(R.id.vVideoBadge)
        }
    }
}
