package host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): `mvn test -Dtest=AppStart`. Runs the app from its manifest against the API
 * stand-in, prints the screen that shows and its visible texts, and writes target/start.png. With
 * `-Dstart.user=NAME` a returning user of that name who finished the novice steps is stored first, as the app
 * keeps one after its login.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val host = AppHost()
        try {
            System.getProperty("start.user")?.let { host.signIn(it) }
            host.launch()
            host.settle(5000)
            println("[start] API stand-in: ${host.server.baseUrl}")
            println("[start] showing: ${host.showing().javaClass.name}")
            host.dialogs().forEach { println("[start] dialog: ${it.javaClass.name}") }
            host.visibleTexts().forEach { println("[start] text: $it") }
            host.screenshot(File("target/start.png"))
        } finally {
            host.close()
        }
    }
}
