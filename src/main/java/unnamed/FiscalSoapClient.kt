/*
 * FiscalSoapClient is one class whose behavior across many small callback, factory and value
 * interfaces is picked by its kind byte, which get, create, evaluate and toString compare against
 * fixed values. Most interface methods return constants or do nothing, so instances mostly act as
 * fixed default implementations. The companion holds three shared instances and standalone
 * helpers: tab-indicator geometry for a TabLayout, a SOAP echo POST over HttpURLConnection, and a
 * UTF-8 validator working on signed bytes. The no-argument constructor also parses an echo
 * request, so XML setup failures surface as exceptions at construction.
 */
package unnamed

import android.app.Application
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import com.google.android.material.tabs.TabLayout
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Arrays
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.apache.commons.io.IOUtil
import org.apache.xml.security.utils.IgnoreAllErrorHandler
import org.slf4j.ILoggerFactory
import org.xml.sax.SAXException

/**
 * kind is fixed at construction; the branches test the values 0, 9, 13, 18 and 24, and any other
 * value takes the default branch of each method.
 */
class FiscalSoapClient(val kind: Byte) : ValueSource, ActionModeCallback, ByteRangeCopier, ModelFactory, ILoggerFactory,
    ActionModeListener, ItemCondition, ScrollTarget, WallClock, BundleContinuation, SpannableMarker {

    // Parses the echo request once to make sure the XML stack is usable.
    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    constructor() : this(6) {
        // The no-argument form fixes kind at 6, which matches no branch. Namespace awareness makes
        // the tns and xsi prefixes resolve to their declared URIs instead of being read as plain
        // names.
        val factory = DocumentBuilderFactory.newInstance()
        factory.isNamespaceAware = true
        val builder = factory.newDocumentBuilder()
        // The declared SAXException, IOException and ParserConfigurationException propagate to
        // whoever calls this constructor.
        builder.setErrorHandler(IgnoreAllErrorHandler())
        val bytes = ("<tns:EchoRequest xmlns:tns=\"http://www.apis-it.hr/fin/2012/types/f73\"\n" +
            "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
            "xsi:schemaLocation=\"http://www.apis-it.hr/fin/2012/types/f73 FiskalizacijaSchema.xsd\">\n" +
            "Javi se!\n" +
            "</tns:EchoRequest>").toByteArray()
        // use closes the stream even if parse throws; the parsed document is not kept.
        ByteArrayInputStream(bytes).use { stream ->
            builder.parse(stream)
        }
    }

    /**
     * owner is ignored; only kind is stored.
     */
    constructor(owner: Any?, kind: Byte) : this(kind)

    override fun copyRange(bytes: ByteArray, offset: Int, length: Int): ByteArray {
        // The end index is offset + length, so offset 2 and length 3 copy indices 2, 3 and 4;
        // copyOfRange throws for an offset outside the array and zero-fills any part past its end.
        return Arrays.copyOfRange(bytes, offset, length + offset)
    }

    /**
     * Kind 0 returns the retryCount flag narrowed from Long to Int, which keeps only the low 32
     * bits; every other kind returns the endpoint flag as a nullable String. Either cast throws if
     * the flag holds another type.
     */
    override fun get(): Any? {
        if (kind.toInt() == 0) {
            FlexDefaults.values
            FixedWindow.DEFAULT.get()
            return (FlagDefinitions.retryCount.get() as Long).toInt()
        } else {
            FlexDefaults.values
            FixedWindow.DEFAULT.get()
            return FlagDefinitions.endpoint.get() as String?
        }
    }

    override fun bundleToTask(obj: Any?): AsyncResult {
        val bundle: BaseBundle? = obj as Bundle?
        MessengerRpc.requestCode
        // A bundle carrying the google.messenger key resolves to null, while any other bundle,
        // including a null one, resolves to itself; a non-Bundle argument makes the cast throw.
        if (bundle != null && bundle.containsKey("google.messenger")) {
            return AsyncResults.forValue(null)
        }
        return AsyncResults.forValue(bundle)
    }

    override fun create(modelClass: Class<*>): BaseViewModel {
        // Kind 9 yields a ToggleViewModel built with true, every other kind a PlainViewModel;
        // modelClass is not consulted.
        if (kind.toInt() == 9) {
            return ToggleViewModel(true)
        } else {
            return PlainViewModel()
        }
    }

    override fun getLogger(name: String?): LoggerHandle {
        // Every name maps to the same SilentLogger instance.
        return SilentLogger.INSTANCE
    }

    override fun createWithExtras(modelClass: Class<*>, extras: ViewModelExtras): BaseViewModel {
        // extras are dropped, so the result equals create(modelClass).
        return create(modelClass)
    }

    override fun evaluate(args: Any?): Boolean {
        // Kind 13 accepts anything; other kinds cast args to EvaluatedItem first, so a wrong type
        // throws instead of returning, and any successful cast returns true.
        if (kind.toInt() == 13) {
            return true
        } else {
            args as EvaluatedItem
            return true
        }
    }

    override fun createForKey(key: ClassToken, extras: ViewModelExtras): BaseViewModel {
        // The key becomes a Java class and passes through createWithExtras to create, so it never
        // affects which model is built.
        return createWithExtras(ClassTokens.toJavaClass(key), extras)
    }

    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    override fun toString(): String {
        // Kinds 24 and 18 render as CreationExtras.Key@ plus the hash code in lowercase hex, for
        // example hash 255 gives ff, followed by a qualified class name in angle brackets; other
        // kinds use the default Object form.
        if (kind.toInt() == 24) {
            return "CreationExtras.Key@" + hashCode().toString(16) + "<" + Application::class.qualifiedName + ">"
        } else if (kind.toInt() == 18) {
            return "CreationExtras.Key@" + hashCode().toString(16) + "<" + ModelOwner::class.qualifiedName + ">"
        } else {
            return super.toString()
        }
    }

    /**
     * The action-mode callbacks do nothing or answer false, so clicks are never reported as
     * handled and accepts always refuses.
     */
    override fun onResult(handle: ActionModeHandle?, closing: Boolean) {
    }

    override fun onActionItemClicked(handle: ActionModeHandle?, item: MenuItem?): Boolean {
        return false
    }

    override fun accepts(handle: ActionModeHandle?): Boolean {
        return false
    }

    override fun onDestroyActionMode(handle: ActionModeHandle?) {
    }

    fun isSpecialSequence(s: CharSequence?): Boolean {
        // True only for MarkupSequence instances; null gives false.
        return s is MarkupSequence
    }

    // Runs the migrations through the initializer, then every collected clean-up, rethrowing the first failure.
    suspend fun applyMigrations(migrations: List<*>, initializer: InitializerScope) {
        // The list goes to MigrationTransform, and whatever clean-ups it holds once updateData
        // returns run in list order; if updateData throws, none of them run.
        val cleanUps = ArrayList<suspend () -> Unit>()
        initializer.updateData(MigrationTransform(migrations, cleanUps, null))
        // Every clean-up runs even after one fails: the first failure is kept and later ones are
        // attached to it as suppressed, so if the second and fourth fail, the second is thrown
        // with the fourth suppressed.
        var cleanUpFailure: Throwable? = null
        for (cleanUp in cleanUps) {
            try {
                cleanUp()
            } catch (e: Throwable) {
                if (cleanUpFailure == null) {
                    cleanUpFailure = e
                } else {
                    cleanUpFailure.addSuppressed(e)
                }
            }
        }
        if (cleanUpFailure != null) {
            throw cleanUpFailure
        }
    }

    /**
     * Scroll notifications are ignored.
     */
    override fun onScrollLimit(fromIdx: Int, toIdx: Int, sectionIdx: Int, reachedEnd: Boolean) {
    }

    override fun onScrollProgress(fromIdx: Int, toIdx: Int, sectionIdx: Int, progressPct: Int) {
    }

    fun applyIndicatorBounds(
        layout: TabLayout,
        start: View?,
        end: View?,
        fraction: Float,
        indicator: Drawable
    ) {
        // Both tabs are measured with indicatorBounds, so a null start or end contributes an
        // all-zero rectangle.
        val startBounds: RectF = indicatorBounds(layout, start)
        val endBounds: RectF = indicatorBounds(layout, end)
        // Only left and right are blended by fraction through Interpolator2.lerp, after truncation
        // to Int; top and bottom come from the drawable's current bounds, so its height and
        // vertical position stay unchanged.
        indicator.setBounds(
            Interpolator2.lerp(startBounds.left.toInt(), fraction, endBounds.left.toInt()),
            indicator.getBounds().top,
            Interpolator2.lerp(startBounds.right.toInt(), fraction, endBounds.right.toInt()),
            indicator.getBounds().bottom
        )
    }

    companion object {
        /**
         * Kind 0 makes get return the Int retry count, kind 1 the endpoint String, and kind 27
         * takes the default branch of every kind check.
         */
        @JvmField
        val LONG_VARIANT: FiscalSoapClient = FiscalSoapClient(0)
        @JvmField
        val STRING_VARIANT: FiscalSoapClient = FiscalSoapClient(1)
        @JvmField
        val ALT_VARIANT: FiscalSoapClient = FiscalSoapClient(27)

        @JvmStatic
        fun indicatorBounds(layout: TabLayout, tabView: View?): RectF {
            // A missing tab gives an all-zero RectF.
            if (tabView == null) {
                return RectF()
            } else if (!layout.isTabIndicatorFullWidth && tabView is TabContentView) {
                val contentWidth: Int = (tabView as TabContentView).getContentWidth()
                val contentHeight: Int = (tabView as TabContentView).getContentHeight()
                val minWidthPx: Int = DateStrings.dpToPx(tabView.getContext(), 24).toInt()
                // Width is raised to at least 24 dp in pixels; height is not. With minWidthPx 48,
                // content width 30 and a tab spanning 100 to 200, centerX is 150 and the box runs
                // from 126 to 174.
                val nominalWidth: Int = if ((contentWidth < minWidthPx)) minWidthPx else contentWidth
                val centerX: Int = (tabView.getLeft() + tabView.getRight()) / 2
                val centerY: Int = (tabView.getTop() + tabView.getBottom()) / 2
                // Halving uses integer division, so an odd size loses a pixel: width 49 around
                // center 150 gives 126 to 174.
                return RectF(
                    (centerX - nominalWidth / 2).toFloat(),
                    (centerY - contentHeight / 2).toFloat(),
                    (centerX + nominalWidth / 2).toFloat(),
                    (centerY + contentHeight / 2).toFloat()
                )
            } else {
                return RectF(
                    tabView.getLeft().toFloat(),
                    tabView.getTop().toFloat(),
                    tabView.getRight().toFloat(),
                    tabView.getBottom().toFloat()
                )
            }
        }

        @JvmStatic
        fun sendSoapEcho(endpointUrl: URL): Boolean {
            var connection: HttpURLConnection? = null
            return try {
                connection = endpointUrl.openConnection() as HttpURLConnection
                // doOutput must be set before the output stream is requested, since the body is
                // written through it.
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=UTF-8")

                val soapEnvelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                    "<soapenv:Body>" +
                    "<tns:EchoRequest xmlns:tns=\"http://www.apis-it.hr/fin/2012/types/f73\"\n" +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
                    "xsi:schemaLocation=\"http://www.apis-it.hr/fin/2012/types/f73 FiskalizacijaSchema.xsd\">\n" +
                    "Javi se!\n" + "</tns:EchoRequest>" +
                    "</soapenv:Body>" +
                    "</soapenv:Envelope>"

                Log.i("SOAP", soapEnvelope)
                // use closes the stream after the flush, completing the request body before
                // responseCode is read.
                BufferedOutputStream(connection.outputStream).use { out ->
                    out.write(soapEnvelope.toByteArray(charset("UTF-8")))
                    out.flush()
                }

                val responseCode = connection.responseCode
                Log.i("postSoap", "Reponse code = ${responseCode}")
                // Any status of 400 or above reads the error body as UTF-8 text, logs it and
                // returns false; the finally block still disconnects.
                if (responseCode >= 400) {
                    val inputStream = connection.errorStream
                    val error = org.apache.commons.io.IOUtil.toString(inputStream, "UTF-8")
                    Log.e("FISKAL", "ERROR: $error")
                    return false
                }

                // Below 400, only exactly 200 counts as success, so 201 or 204 also give false.
                responseCode == HttpURLConnection.HTTP_OK
            } catch (e: IOException) {
                // I/O failures anywhere in the exchange are logged and reported as false rather
                // than thrown.
                Log.e("FISKAL", "Input/output error.", e)
                false
            } finally {
                // Runs on every path, including the early return; connection is null only when
                // opening or casting failed.
                connection?.disconnect()
            }
        }

        // Skips the ASCII prefix, then checks each multi-byte UTF-8 sequence.
        @JvmStatic
        fun isValidUtf8(src: ByteArray, index: Int, limit: Int): Boolean {
            // Checks src from index up to limit exclusive; bytes are signed, so -128 to -65 are
            // continuation bytes 0x80 to 0xBF and any negative value starts a multi-byte sequence.
            var index = index
            while (index < limit && src.get(index) >= 0) {
                index++
            }
            while (index < limit) {
                val b0: Int = src.get(index++).toInt()
                if (b0 < 0) {
                    // Below -32 (0xC0 to 0xDF) starts a two-byte sequence; below -62 means 0xC0,
                    // 0xC1 or a stray continuation byte, all rejected, and the next byte must be
                    // at most -65.
                    if (b0 < -32) {
                        if (index >= limit) {
                            return false
                        }
                        if (b0 < -62 || src.get(index++) > -65) {
                            return false
                        }
                    } else if (b0 < -16) {
                        // -32 to -17 (0xE0 to 0xEF) start three-byte sequences; with fewer than
                        // two bytes left, the result is true only when ProtoRuntime.remainingState
                        // returns 0.
                        if (index >= limit - 1) {
                            return ProtoRuntime.remainingState(src, index, limit) == 0
                        }

                        val b1: Int = src.get(index++).toInt()
                        // After 0xE0 the second byte must be at least -96 (0xA0), rejecting
                        // overlong forms; after 0xED it must be below -96, rejecting surrogates;
                        // every trailing byte must be a continuation byte.
                        if (b1 > -65
                            || (b0 == -32 && b1 < -96)
                            || (b0 == -19 && b1 >= -96)
                            || src.get(index++) > -65
                        ) {
                            return false
                        }
                    } else {
                        // -16 and above (0xF0 onward) start four-byte sequences; fewer than three
                        // remaining bytes again defer to remainingState.
                        if (index >= limit - 2) {
                            return ProtoRuntime.remainingState(src, index, limit) == 0
                        }

                        val b1: Int = src.get(index++).toInt()
                        // Since shl and shr bind looser than +, this is ((b0 shl 28) + b1 + 112)
                        // shr 30, zero only for valid pairs: 0xF0 then 0x90 gives 0, then 0x8F
                        // gives -1 (overlong); 0xF4 then 0x8F gives 0, then 0x90 gives 1 (past
                        // U+10FFFF); leads 0xF5 and up give nonzero.
                        if (b1 > -65 || (b0 shl 28) + (b1 + 112) shr 30 != 0 || src.get(index++) > -65 || src.get(
                                index++
                            ) > -65
                        ) {
                            return false
                        }
                    }
                }
            }
            // Reaching here means every sequence was complete and well formed; an empty range is
            // valid.
            return true
        }
    }
}
