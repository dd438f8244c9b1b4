/*
 * Base content model that names no element, returns the same rejection text for every child name,
 * and simplifies to itself.
 */
package unnamed;

public abstract class ContentModel {
   public ContentModel() {
   }

   public String getElementName() {
      return null;
   }

   public String validateChild(PrefixedName name) {
      return "No elements allowed in pure #PCDATA content model";
   }

   public ContentModel simplify() {
      return this;
   }
}
