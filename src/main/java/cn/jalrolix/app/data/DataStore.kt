/*
 * Declares a preferences DataStore kept under the name app_prefs and an extension function on
 * Context that returns it.
 */
package cn.jalrolix.app.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Private, so other code reaches this store only through getDataStore below.
 */
private val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "app_prefs")

//整个进程共用一个 DataStore（挂在 applicationContext 上）
fun Context.getDataStore(): DataStore<Preferences> = applicationContext.appDataStore
