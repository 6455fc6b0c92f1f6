package cn.jalrolix.app.data

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import cn.jalrolix.app.net.ApiClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.util.UUID
import org.json.JSONObject

class TokenManager(private val context: Context) {

    companion object {
        val KEY_TOKEN = stringPreferencesKey("token")
        val KEY_USER  = stringPreferencesKey("user_json")
        val KEY_DEVICE_ID = stringPreferencesKey("device_id")
    }

    /**
     * A missing token is emitted as "", so callers get an empty string rather than null when none
     * is stored.
     */
    val token: Flow<String> = context.getDataStore().data.map { it[KEY_TOKEN] ?: "" }

    suspend fun getToken(): String = token.first()

    suspend fun saveToken(t: String) {
        context.getDataStore().edit { it[KEY_TOKEN] = t }
    }

    suspend fun getUserJson(): String {
        val prefs = context.getDataStore().data.first()
        return prefs[KEY_USER] ?: ""
    }

    suspend fun saveUserJson(json: String) {
        context.getDataStore().edit { it[KEY_USER] = json }
    }

    /**
     * While a token is stored, replaces the stored user with api/user/info's, the same user object
     * that login stores. A failed request keeps the stored user as it is.
     */
    suspend fun refreshUserJson() {
        if (getToken().isEmpty()) return
        try {
            val res = ApiClient.getService(context).getUserInfo()
            if (res.code == 1 && res.data != null) saveUserJson(JSONObject(res.data).toString())
        } catch (_: Exception) { }
    }

    // Returns the stored device id, generating and persisting a new one on first use
    suspend fun getDeviceId(): String {
        val current = context.getDataStore().data.first()[KEY_DEVICE_ID]
        // An empty stored id is treated like a missing one and replaced.
        if (!current.isNullOrEmpty()) return current
        // Always 40 characters: "app-" plus the 36-character UUID string.
        val newId = "app-" + UUID.randomUUID().toString()
        context.getDataStore().edit { it[KEY_DEVICE_ID] = newId }
        return newId
    }

    /**
     * The device id is left in place, so it stays the same after clear; only the token and user
     * JSON are removed.
     */
    suspend fun clear() {
        context.getDataStore().edit {
            it.remove(KEY_TOKEN)
            it.remove(KEY_USER)
        }
    }
}
