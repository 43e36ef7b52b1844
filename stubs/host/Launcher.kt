// Stands in for the phone starting the app: boots Robolectric through JUnit and reads typed commands from stdin.
package host

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.system.exitProcess

object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore.runClasses(LauncherRun::class.java)
        for (f in result.failures) System.err.println(f.trace)
        System.out.flush()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** The one Robolectric "test" the launcher runs: boot, then one command a line. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LauncherRun {
    @Test
    fun run() {
        println(AppHost.boot(System.getProperty("uniapp.main") ?: AppHost.APP_MAIN))
        val input = BufferedReader(InputStreamReader(System.`in`, Charsets.UTF_8))
        while (true) {
            val line = input.readLine()?.trim() ?: break
            if (line == "quit") break
            if (line.isEmpty()) continue
            println("> $line")
            println(AppHost.run(line))
        }
    }
}
