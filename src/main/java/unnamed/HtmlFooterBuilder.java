package unnamed;

/**
 * The footer part of an HTML receipt. The printer keeps one per document; the closing tags are
 * written by the printer itself, so it holds nothing yet.
 */
public final class HtmlFooterBuilder {
}
