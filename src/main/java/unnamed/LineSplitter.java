/*
 * Splits text into lines at LF or CRLF breaks and keeps empty lines, including a trailing empty
 * string when the text ends with a break.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LineSplitter implements Serializable {
   public final Pattern newlinePattern;

   public LineSplitter() {
      Pattern pattern = Pattern.compile("\\r?\\n");
      pattern.getClass();
      this.newlinePattern = pattern;
   }

   /**
    * Example: "a\r\nb\n" yields ["a", "b", ""], because the last break leaves start at the text's
    * length; text with no break yields a one-element list holding the whole text.
    */
   public final List splitLines(String text) {
      text.getClass();
      int start = 0;
      StringChecks.requireNonNegativeLimit(0);
      Matcher matcher = this.newlinePattern.matcher(text);
      if (!matcher.find()) {
         return PatternNode.listOf(text.toString());
      } else {
         ArrayList lines = new ArrayList(10);

         do {
            lines.add(text.subSequence(start, matcher.start()).toString());
            start = matcher.end();
         } while(matcher.find());

         lines.add(text.subSequence(start, text.length()).toString());
         return lines;
      }
   }

   @Override
   public final String toString() {
      String pattern = this.newlinePattern.toString();
      pattern.getClass();
      return pattern;
   }
}
