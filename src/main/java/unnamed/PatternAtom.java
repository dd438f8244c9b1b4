/*
 * One name in a content pattern, with an optional repetition suffix held in type: ' ' for none, or
 * '*', '?' or '+'. It can build an AtomMatcher directly or compile into a node tree. toString
 * writes the name followed by any suffix.
 */
package unnamed;

public final class PatternAtom extends PatternBase {

  public final PrefixedName pattern;
  /**
   * Unsuffixed atom over the name pair "*" and "*".
   */
  public static final PatternAtom DEFAULT_ATOM = new PatternAtom(' ', new PrefixedName("*", "*"));

  public PatternAtom(final char patternType, final PrefixedName pattern) {
    super(patternType);
    this.pattern = pattern;
  }

  @Override
  public final boolean isLiteral() {
    return this.type == ' ';
  }

  @Override
  public final ContentModel createMatcher() {
    return new AtomMatcher(type, this.pattern, (byte)1);
  }

  @Override
  public final PatternNode compile() {
    final NameNode nameNode = new NameNode(this.pattern);
    PatternNode patternNode = nameNode;
    if (this.type == '*') {
      patternNode = new RepeatNode(nameNode, (byte)1);
    } else if (this.type == '?') {
      patternNode = new RepeatNode(nameNode, (byte)0);
    } else if (this.type == '+') {
      // '+' becomes one required occurrence followed by a kind-1 repeat, the same node '*' uses,
      // built on a fresh NameNode.
      patternNode = new SequenceNode(nameNode,
          new RepeatNode(new NameNode(this.pattern), (byte)1));
    }
    // Any other type character, including ' ', compiles to the bare NameNode.
    return patternNode;
  }

  @Override
  public final String toString() {
    if (this.type == ' ') {
      return this.pattern.toString();
    } else {
      final StringBuffer sb = new StringBuffer();
      sb.append(this.pattern.toString()).append(this.type);
      return sb.toString();
    }
  }
}
