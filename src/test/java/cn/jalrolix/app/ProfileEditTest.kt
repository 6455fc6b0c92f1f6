/*
 * Robolectric tests that fill ProfileEditActivity's form, save it, and check the stub user that
 * loginAs returned. Fields are found by hint and buttons by their exact text anywhere under the
 * form. The form is filled only after the profile load shows age 22, because that load overwrites
 * the fields. The tests cover a plain save with tag edits, a nickname change that waits for audit,
 * and an out-of-range age that is refused.
 */
package cn.jalrolix.app

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.jalrolix.app.databinding.ActivityProfileEditBinding
import cn.jalrolix.app.ui.ProfileEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileEditTest : StubTest() {

    /**
     * Launches the screen and binds it without waiting; callers call loaded before touching
     * fields.
     */
    private fun open(): ActivityProfileEditBinding = binding(launch(ProfileEditActivity::class.java))

    /** The shown views under [v] that pass [test], in layout order. */
    private fun find(v: View, test: (View) -> Boolean): List<View> =
        (if (test(v)) listOf(v) else emptyList()) +
            if (v is ViewGroup) (0 until v.childCount).flatMap { find(v.getChildAt(it), test) } else emptyList()

    /** Waits for the profile load (age 22 comes only from it), which would overwrite earlier edits. */
    private fun ActivityProfileEditBinding.loaded() = waitUntil { find(llForm) { it is EditText && it.text.toString() == "22" }.isNotEmpty() }
    /**
     * Finds the single EditText under the form with this hint; single fails if the hint matches
     * none or several.
     */
    private fun ActivityProfileEditBinding.field(hint: String) = find(llForm) { it is EditText && it.hint == hint }.single() as EditText
    /**
     * Clicks the single TextView under the form whose text equals text exactly, such as a gender
     * choice, a tag pill or 添加.
     */
    private fun ActivityProfileEditBinding.tap(text: String) = find(llForm) { it is TextView && it.text == text }.single().performClick()

    @Test
    fun editingTheFormAndSavingUpdatesTheProfile() {
        // loginAs returns the stub user object, so the saved fields can be read from it directly
        // afterwards.
        val alice = loginAs("alice")
        val b = open()
        b.loaded()
        // Loaded tags show up as removable pills whose text ends in two spaces and ×.
        assertTrue(texts(b.llForm).containsAll(listOf("摄影  ×", "旅行  ×")))

        b.field("写一句个性签名").setText("喜欢拍照")
        b.field("1-150").setText("23")
        b.field("你的家乡").setText("宁波")
        b.tap("男")
        // Tapping a pill removes that tag from the form.
        b.tap("旅行  ×")
        // Tags typed with a full-width comma are split; with 旅行 removed, the saved list is
        // 摄影,登山,读书, joined by plain commas.
        b.field("输入标签").setText("登山，读书")
        b.tap("添加")
        b.btnSave.performClick()

        waitUntil { toast() == "保存成功" }
        assertEquals("喜欢拍照", alice.signature)
        assertEquals(23, alice.age)
        assertEquals("宁波", alice.hometown)
        // Fields the test did not touch, such as school and nickname, keep their stored values.
        assertEquals("浙江大学", alice.school)
        // Tapping 男 saves gender 1.
        assertEquals(1, alice.gender)
        assertEquals("摄影,登山,读书", alice.customTag)
        assertEquals("爱丽丝", alice.nickname)
    }

    @Test
    fun aChangedNicknameGoesToAuditAndTheFormShowsItPending() {
        val alice = loginAs("alice")
        val b = open()
        b.loaded()
        b.field("请输入昵称").setText("小爱")
        b.btnSave.performClick()
        waitUntil { toast() == "昵称已提交审核，通过后生效" }
        // The nickname stays unchanged until the audit, whose entry is stored with status 0.
        assertEquals("爱丽丝", alice.nickname)
        assertTrue(state.audits.any { it.uid == alice.uid && it.type == "nickname" && it.content == "小爱" && it.status == 0 })

        // Opening the form again shows the pending nickname line.
        val again = open()
        waitUntil { texts(again.llForm).contains("新昵称「小爱」审核中，通过后生效") }
    }

    @Test
    fun anAgeOutsideOneToOneFiftyIsRefusedAndNothingIsSaved() {
        val alice = loginAs("alice")
        val b = open()
        b.loaded()
        b.field("1-150").setText("151")
        b.field("你的家乡").setText("宁波")
        b.btnSave.performClick()
        // The toast is read without waiting because the age is refused before any request, and the
        // hometown typed alongside it is not saved.
        assertEquals("年龄需在1到150之间", toast())
        assertEquals("杭州", alice.hometown)
    }
}
