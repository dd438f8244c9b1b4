package unnamed;

import android.text.TextUtils;

/**
 * A text item of an HTML receipt: a column aligned by the line format, bold when the format says so.
 * A positive selectedIndex is the column width in characters of the 32 wide receipt.
 */
public final class TextLine extends AbstractConfig {
    public final String text;

    public TextLine(String text, SelectionState config) {
        super(config);
        this.text = text;
    }

    @Override
    public void onConfigure(HtmlPrinter builder) {
        SelectionState cfg = config;
        String align;
        switch (StringUtils2.ordinal(cfg.position)) {
            case 1:
                align = "label-center";
                break;
            case 2:
                align = "label-right";
                break;
            default:
                align = "label-left";
        }
        String width = cfg.selectedIndex > 0 ? (cfg.selectedIndex * 100f / 32f) + "%" : "100%";
        String body = TextUtils.htmlEncode(text == null ? "" : text);
        if (cfg.enabled) body = "<b>" + body + "</b>";
        builder.writeText("<div class='col " + align + "' style='width:" + width + "'>" + body + "</div>");
    }
}
