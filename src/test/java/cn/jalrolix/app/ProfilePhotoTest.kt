/*
 * Robolectric tests for ProfileEditActivity's photo wall: uploading a picked photo, failing an
 * upload, using a wall photo as avatar or background, deleting it, and refusing a nickname already
 * in use. open fills the screen and binding fields and waits for both the photos and the profile
 * load, and shown finds TextViews under the form by their exact text. pickPhoto taps the upload
 * tile, writes a PNG into the cache directory and hands its file URI back as the result of the
 * activity the tile started. Each test checks the stub's photos, files, audits and user fields
 * afterwards.
 */
package cn.jalrolix.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import cn.jalrolix.app.databinding.ActivityProfileEditBinding
import cn.jalrolix.app.ui.ProfileEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.StubImages
import java.io.File

/** ProfileEditActivity's photo wall (ProfilePhotoDelegate + UploadUtil) and the nickname check of its save. */
class ProfilePhotoTest : StubTest() {
    /**
     * Set by open; tests that use shown or b must call open first.
     */
    private lateinit var screen: ProfileEditActivity
    private lateinit var b: ActivityProfileEditBinding

    /** Opens the screen and waits for the profile and the photos (the avatar cell) to load. */
    private fun open() {
        screen = launch(ProfileEditActivity::class.java)
        b = binding(screen)
        // Waits for the 头像 cell, from the photo load, and age 22, from the profile load, because
        // the two loads arrive separately.
        waitUntil { shown("头像").isNotEmpty() && viewsUnder(b.llForm).any { it is EditText && it.text.toString() == "22" } }
    }

    private fun shown(text: String) = viewsUnder(b.llForm).filter { it is TextView && it.text.toString() == text }

    /** Taps the upload tile and hands a picked PNG back to the screen. */
    private fun pickPhoto() {
        // The upload tile's text is + and 上传 on two lines.
        shown("+\n上传").single().performClick()
        val file = File(app.cacheDir, "wall.png").apply { writeBytes(StubImages.png) }
        // Returns RESULT_OK with the file URI to the exact intent the tile started.
        shadowOf(screen).receiveResult(nextStarted(screen)!!, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun aPickedPhotoIsUploadedAndSubmittedForReview() {
        val alice = loginAs("alice")
        open()
        pickPhoto()
        waitUntil { toast() == "已提交审核，通过后展示" }
        // The upload creates one pending photo (status 0) for alice; the stored file, keyed by the
        // last path segment of its URL, holds the same PNG bytes.
        val photo = state.photos.single { it.uid == alice.uid && it.status == 0 }
        assertEquals(StubImages.png.toList(), state.files.getValue(photo.url.substringAfterLast('/')).bytes.toList())
        assertTrue(state.audits.any { it.type == "photo" && it.photoId == photo.id && it.status == 0 })
    }

    @Test
    fun aFailedUploadSavesNoPhoto() {
        loginAs("alice")
        open()
        // With every session cleared, the upload request fails.
        state.sessions.clear()
        pickPhoto()
        waitUntil { toast() == "照片上传失败" }
        // Only the photo that was there before remains.
        assertEquals(1, state.photos.size)
    }

    @Test
    fun aWallPhotoIsSentAsAvatarSetAsBackgroundAndDeleted() {
        val alice = loginAs("alice")
        val photo = state.photos.single { it.uid == alice.uid }
        open()
        // A lambda, so each call finds the current wall image: the first child of the only ×
        // button's parent.
        val image = { (shown("×").single().parent as android.view.ViewGroup).getChildAt(0) }
        image().performClick()
        chooseInDialog("设置为头像")
        waitUntil { toast() == "头像已提交审核，通过后生效" }
        // Setting a wall photo as avatar files an avatar audit with the photo's URL.
        assertTrue(state.audits.any { it.uid == alice.uid && it.type == "avatar" && it.content == photo.url })

        // The avatar cell's menu has no 设置为头像 entry, so its first entry sets the background.
        (shown("头像").single().parent as android.view.ViewGroup).getChildAt(0).performClick()
        chooseInDialog("设置为背景")
        waitUntil { toast() == "已设为背景图" }
        // The avatar cell's background entry copies the current avatar into the background.
        assertEquals(alice.avatar, alice.background)

        image().performClick()
        chooseInDialog("设置为背景")
        // Once a wall photo is the background, a 背景 label shows under the form.
        waitUntil { shown("背景").isNotEmpty() }
        assertEquals(photo.url, alice.background)

        shown("×").single().performClick()
        // Deleting waits for the toast and for the × to be gone, then checks that the stub dropped
        // the photo.
        waitUntil { toast() == "已删除" && shown("×").isEmpty() }
        assertTrue(state.photos.none { it.id == photo.id })
    }

    @Test
    fun aNicknameInUseIsRefusedAndNothingIsSaved() {
        val alice = loginAs("alice")
        open()
        (viewsUnder(b.llForm).single { it is EditText && it.hint == "请输入昵称" } as EditText).setText("卡萝")
        (viewsUnder(b.llForm).single { it is EditText && it.hint == "你的家乡" } as EditText).setText("宁波")
        b.btnSave.performClick()
        waitUntil { toast() == "该昵称已被使用，请换一个" }
        // The save button's text is back to 保存修改, so the save ended.
        assertEquals("保存修改", b.btnSave.text.toString())
        // Neither the nickname nor the hometown typed alongside it was saved, and no nickname
        // audit was filed.
        assertEquals(listOf("爱丽丝", "杭州"), listOf(alice.nickname, alice.hometown))
        assertTrue(state.audits.none { it.type == "nickname" })
    }
}
