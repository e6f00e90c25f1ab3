package com.torrivo.data

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Robolectric, started as a device starts the app: the manifest's content providers (androidx.startup's
 * InitializationProvider, which runs DataInitializer) are installed before Application.onCreate, which
 * Robolectric 4.18.1 can do (AndroidTestEnvironment.setInstallContentProviders) but leaves off; and each test
 * runs in what a new process would be.
 * Robolectric keeps a sandbox's static state from test to test, so without this the app's start-up state would
 * still be the first test's: androidx.startup's record that DataInitializer ran (so the preference store and the
 * database context stayed the first app's), and DatabaseManager's database, preference source, replicators and
 * sync listeners. A crash on any thread is printed (after the app's crash handler has recorded it), where a
 * device would end the process; a caller that set its own handler first (the start, which closes the app as a
 * device does) keeps it.
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // Every class named below comes from the sandbox's loader; the runner's own copies are
        // other classes with their own statics.
        val loader = sandbox.robolectricClassLoader
        // Set again before each test, since the previous app's start wrapped the default handler.
        Thread.setDefaultUncaughtExceptionHandler(callersHandler ?: Thread.UncaughtExceptionHandler { thread, crash ->
            System.err.println("The app crashed on ${thread.name}:")
            crash.printStackTrace()
        })
        // With no instance, androidx.startup has no record of earlier runs, so DataInitializer
        // runs at this start.
        setStatic(Class.forName("androidx.startup.AppInitializer", false, loader), "sInstance", null)
        // Initialized, so INSTANCE exists for the call below.
        val manager = Class.forName("com.torrivo.data.DatabaseManager", true, loader)
        val database = lazyField(manager, "cbHelper")
        if (Class.forName("kotlin.Lazy", false, loader).getMethod("isInitialized").invoke(database) == true) {
            // The last test's replicators would go on pulling and pushing.
            manager.getMethod("stopAllReplications", Class.forName("kotlin.jvm.functions.Function0", false, loader))
                .invoke(manager.getField("INSTANCE").get(null), null)
        }
        resetLazy(manager, "cbHelper", loader)
        resetLazy(manager, "repoPreference", loader)
        setStatic(manager, "mPrimaryReplicator", null)
        setStatic(manager, "mSecondaryReplicator", null)
        setStatic(manager, "mSyncListenersList", ArrayList<Any>())
        // The environment lives in the sandbox's class loader, hence the reflective call.
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // Set before super.beforeTest, which creates the application.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    private companion object {
        /** The handler set before the first test, by the runner's caller; the app's own wraps it at each start. */
        val callersHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    }

    private fun setStatic(owner: Class<*>, name: String, value: Any?) =
        owner.getDeclaredField(name).apply { isAccessible = true }.set(null, value)

    private fun lazyField(owner: Class<*>, property: String): Any =
        owner.getDeclaredField("$property\$delegate").apply { isAccessible = true }.get(null)

    /** Puts a `by lazy` property back as before its first read, its initializer the property's own lambda. */
    private fun resetLazy(owner: Class<*>, property: String, loader: ClassLoader) {
        val lazy = lazyField(owner, property)
        // Found by name: renaming the property or writing its initializer differently makes this
        // throw NoSuchMethodException.
        val body = owner.getDeclaredMethod("${property}_delegate\$lambda\$0").apply { isAccessible = true }
        val function = Class.forName("kotlin.jvm.functions.Function0", false, loader)
        // A proxy, since the initializer must implement the sandbox loader's Function0; a Kotlin
        // lambda here would implement the runner's.
        val initializer = Proxy.newProxyInstance(loader, arrayOf(function)) { proxy, called, args ->
            when (called.name) {
                "invoke" -> body.invoke(null)
                "equals" -> proxy === args[0]
                "hashCode" -> System.identityHashCode(proxy)
                else -> "initializer of $property"
            }
        }
        // initializer is restored before _value is reset: once run, the lazy drops its
        // initializer, so a read in between would find none.
        lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, initializer)
        val uninitialized = Class.forName("kotlin.UNINITIALIZED_VALUE", true, loader).getField("INSTANCE").get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, uninitialized)
    }
}
