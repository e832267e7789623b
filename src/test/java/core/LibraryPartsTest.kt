/*
 * Checks small library pieces one test at a time: the logger factories and their swappable global
 * delegate, service lookup by type, checked exceptions from the event dispatcher and log sink, and
 * version comparison. Global state that a test changes, the logger delegate or the java.vm.name
 * property, is restored in finally so later tests see the original.
 */
package core

import app.core.spi.api.Service
import app.core.spi.api.ServiceRegistry
import app.core.spi.impl.util.services.DefaultService
import app.core.spi.impl.util.services.NativeService
import app.core.spi.impl.util.services.ServiceContract
import app.core.spi.impl.util.services.ServiceProviders
import app.core.spi.impl.util.services.Services
import app.shared.core.LogException
import app.shared.errors.WriteException
import com.yk.camera.puff.util.AppSizeUtils
import core.events.Dispatcher
import core.events.Priority
import core.logging.*
import core.sink.LogSink
import org.junit.Assert.*
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

class LibraryPartsTest {

    @Test
    fun loggingHandsOutTheSharedDelegate() {
        assertFalse(LoggerFactory.forClass(javaClass).isEnabledFor(LogLevel.ERROR))
        // LogFactory hands out the shared delegate itself rather than a per-class logger.
        assertSame(LogFactory.instance.delegate, LogFactory.forClass(javaClass))
        val asked = mutableListOf<Class<*>>()
        // Notes each class asked for and answers with a new NoOpLeveledLogger; it is enabled for
        // INFO and the levels below it in LogLevel's order.
        val mine = object : LeveledLogger {
            override fun forClass(clazz: Class<*>): LeveledLogger { asked += clazz; return NoOpLeveledLogger() }
            override fun isEnabledFor(level: LogLevel) = level <= LogLevel.INFO
            override fun logError(description: String?, e: Exception?) {}
            override fun logMessage(description: String?) {}
        }
        val before = LoggerFactory.instance.delegate
        LoggerFactory.instance.delegate = mine
        try {
            assertSame(mine, LoggerFactory.forClass(String::class.java))
            assertSame(mine, LoggerFactory.forClass(Int::class.java))
            // LoggerFactory calls the delegate's forClass, so both classes land in asked in call
            // order, yet it returns the delegate itself, not that answer.
            assertEquals(listOf(String::class.java, Int::class.java), asked)
        } finally {
            LoggerFactory.instance.delegate = before
        }
        val noOp = NoOpLogger()
        // NoOpLogger.forClass returns the same object; the next two calls only have to not throw,
        // even with nulls.
        assertSame(noOp, noOp.forClass(javaClass))
        noOp.setTimeout(5)
        NoOpLeveledLogger().logError(null, null)
    }

    @Test
    fun servicesFindTheRegisteredOne() {
        assertTrue(Services.get(DefaultService::class.java) is DefaultService)
        // A type without a registered provider gives null.
        assertNull(Services.get(ServiceContract::class.java))
        val expected = if (NativeService.isSupported()) NativeService::class.java else DefaultService::class.java
        assertSame(expected, Services.get(Service::class.java).javaClass)

        val vm = System.getProperty("java.vm.name")
        // With java.vm.name set to Dalvik, a registry loaded afterwards counts NativeService as
        // supported and returns it for Service.
        System.setProperty("java.vm.name", "Dalvik")
        try {
            val registry = ServiceRegistry(ServiceProviders.load())
            assertTrue(registry.lookup(Service::class.java) is NativeService)
            assertTrue(registry.lookup(DefaultService::class.java) is DefaultService)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    @Test
    fun eventsAndSinkThrowTheirCheckedExceptions() {
        val cause = IOException("disk full")
        // Kotlin has no checked exceptions, so the lambda throws LogException directly; the cause
        // must come through unchanged.
        val dispatcher = Dispatcher { _, _ -> throw LogException("not delivered", cause) }
        try {
            dispatcher.dispatch(app.shared.core.records.LogRecord(), object : app.shared.core.LogHandler {})
            fail()
        } catch (e: LogException) {
            assertSame(cause, e.cause)
        }
        assertEquals(2f, Priority { 2f }.priority)

        val sink = object : LogSink() {
            override fun flush(): Unit = throw IOException("closed")
            override fun writeTo(out: OutputStream) {
                try { out.write("line".toByteArray()) } catch (e: IOException) { throw WriteException("write failed", e) }
            }
        }
        val out = ByteArrayOutputStream()
        sink.writeTo(out)
        assertEquals("line", out.toString())
        // OutputStream's array write goes through write(Int), so this stream fails on the first
        // byte.
        val broken = object : OutputStream() { override fun write(b: Int) = throw IOException("broken") }
        val e = assertThrows(WriteException::class.java) { sink.writeTo(broken) }
        // WriteException is not an IOException, so code that catches only IOException misses a
        // failed write.
        assertFalse(IOException::class.java.isInstance(e))
        assertThrows(IOException::class.java) { sink.flush() }
    }

    @Test
    fun isUpdataComparesVersions() {
        assertTrue(AppSizeUtils.isUpdata("1.0.0", "1.0.1"))
        // 1.10 counts as newer than 1.9 even though it sorts first as text, so the parts are not
        // compared as strings.
        assertTrue(AppSizeUtils.isUpdata("1.9", "1.10"))
        assertFalse(AppSizeUtils.isUpdata("1.2.0", "1.1.9"))
        // Equal versions, or a null on either side, count as no update.
        assertFalse(AppSizeUtils.isUpdata("1.2.0", "1.2.0"))
        assertFalse(AppSizeUtils.isUpdata(null, "1.0.0"))
        assertFalse(AppSizeUtils.isUpdata("1.0.0", null))
    }
}
