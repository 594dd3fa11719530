package app.db

import androidx.lifecycle.LiveData
import app.model.Config

/**
 * The config table: values kept per key.
 */
interface Keyed {
    /**
     * Emits null while no config is stored under [id].
     */
    fun getConfig(id: String): LiveData<Config?>
}
