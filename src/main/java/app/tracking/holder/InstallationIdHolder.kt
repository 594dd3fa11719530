package app.tracking.holder

import app.cache.store.ConfigStore
import java.util.UUID

/**
 * An id made once per installation and kept in the config store.
 */
object InstallationIdHolder {
    val installationId = lazy {
        ConfigStore.installId ?: UUID.randomUUID().toString().also { ConfigStore.installId = it }
    }
}
