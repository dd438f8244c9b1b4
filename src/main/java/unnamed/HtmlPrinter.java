/*
 * Renders receipt output as an HTML page collected in memory. start must run first: it creates a
 * fresh byte stream, wraps it in the writer that the other methods use, and writes the head with
 * CSS for a 58 mm wide receipt. Each printLine opens a line div if none is open and then lets the
 * line object draw itself back through this printer. handleControl either closes the current line
 * or, for the end code, closes the page and the stream. The shared lineOpen flag keeps line divs
 * from nesting.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import com.garbevo.takuinsharedlib.interfaces.IPrinterFactory;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class HtmlPrinter extends UiUtils implements IPrinterFactory {
    /**
     * True from the moment a line div is written until handleControl closes it.
     */
    public boolean lineOpen;
    public FiscalizationChangesSqlite htmlWriter;
    public HtmlFooterBuilder htmlFooter;
    public ByteArrayOutputStream outputStream;

    @Override
    public final void printLine(final AbstractConfig abstractConfig) {
        final boolean isTitle = abstractConfig.config.active;
        if (!this.lineOpen) {
            this.lineOpen = true;
            final FiscalizationChangesSqlite htmlWriter = this.htmlWriter;
            String s;
            // An active config makes the opening tag "<div class='line title'>"; otherwise it is
            // "<div class='line'>".
            if (!isTitle) {
                s = "'>";
            }
            else {
                s = " title'>";
            }
            htmlWriter.write("<div class='line".getBytes());
            htmlWriter.write(s.getBytes());
        }
        // This runs whether or not a div was just opened, so several configs printed in a row
        // share one line until handleControl closes it.
        abstractConfig.onConfigure(this);
    }

    @Override
    public final AbstractConfig createLine(final String text, final SelectionState selectionState, final int n) {
        // Builds a 220 by 220 QR code of the text with error correction level M and returns it as
        // an image line.
        final QrWriter qrWriter = new QrWriter(text);
        qrWriter.width = 220;
        qrWriter.height = 220;
        final EncodeHintType errorCorrection = EncodeHintType.ERROR_CORRECTION;
        final ErrorCorrectionLevel m = ErrorCorrectionLevel.M;
        qrWriter.hints.put(errorCorrection, m);
        return new ImageLine(qrWriter.encode(), selectionState);
    }

    @Override
    public final void start() {
        this.outputStream = new ByteArrayOutputStream();
        this.lineOpen = false;
        // Every later write goes through this writer into outputStream, so each call to start
        // begins a new page.
        final FiscalizationChangesSqlite writer = new FiscalizationChangesSqlite((byte) 18);
        writer.output = this.outputStream;
        this.htmlWriter = writer;
        this.htmlFooter = new HtmlFooterBuilder();
        final String s = "<html><head>\n    <meta charset=\"UTF-8\">\n    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><style>\n      @font-face {\n        src: url('https://mdn.mozillademos.org/files/16014/LeagueMonoVariable.ttf');\n        font-family:'LeagueMonoVariable';\n        font-style: normal;\n        font-stretch: 1% 500%; /* Required by Chrome */\n      }" +
                "      .invoice-POS {\n        box-shadow: 0 0 1in -0.25in rgba(0, 0, 0, 0.5);\n        padding: 2mm;\n        margin: 0 auto;\n        margin-left: 10px;\n        width: 58mm;\n        background: #FFF;\n        font: .9em 'LeagueMonoVariable', sans-serif;\n        font-family: monospace;\n      }\n      .title {\n        font-size: 1.5em;\n        letter-spacing:-2px\n      }\n      .line {\n        margin-top: 1mm;\n        margin-bottom: 1mm;\n        clear: both;\n        box-sizing: border-box;\n        width: 100%;\n        min-height: 15px;\n        content: \" \";\n        display:flex;\n      }\n      .col {\n        float:left;\n        box-sizing: border-box;\n      }\n      .label-right {\n         text-align:right;\n      }\n      .label-center {\n         text-align:center;\n      }\n      .label-left {\n         text-align:left;\n      }\n    </style></head><body>\n    <div class=\"invoice-POS\">";
        writer.write(s.getBytes(StandardCharsets.UTF_8));
    }

    public final void writeText(final String s) {
        this.htmlWriter.write(s.getBytes());
    }

    public final void handleControl(final int n) {
        int code = StringUtils2.toIndex(n);
        // StringUtils2.toIndex turns n into a code. Only codes 5 and 6 act; any other code returns
        // without writing.
        if (code != 5) {
            if (code != 6) {
                return;
            }
            // The end code closes the receipt container, the body and the page, then flushes and
            // closes the stream; stream errors are only logged.
            this.lineOpen = false;
            final FiscalizationChangesSqlite htmlWriter = this.htmlWriter;
            final HtmlFooterBuilder htmlFooter = this.htmlFooter;
            htmlFooter.getClass();
            htmlWriter.write("</div><!--End Invoice-->\n  </body></html>".getBytes(StandardCharsets.UTF_8));
            try {
                ((ByteArrayOutputStream) this.htmlWriter.output).flush();
            } catch (IOException e) {
                Log.e("PRINT", "internalFlush: Output stream error.", e);
            }
            try {
                this.outputStream.close();
            } catch (IOException e) {
                Log.e("PrinterHtml", e.getLocalizedMessage(), e);
            }
        }
        else {
            // Code 5 ends the current line, so the next printLine opens a new div.
            this.htmlWriter.write("</div>".getBytes());
            this.lineOpen = false;
        }
    }

    @Override
    public AbstractConfig createLine(final String s, final SelectionState selectionState) {
        return new TextLine(s, selectionState);
    }

    @Override
    public AbstractConfig createLine(final Bitmap bitmap, final SelectionState selectionState) {
        return new ImageLine(bitmap, selectionState);
    }
}
