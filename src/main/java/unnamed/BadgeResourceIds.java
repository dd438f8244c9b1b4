/*
 * Holds a single integer constant named for a badge content description resource.
 */
package unnamed;

public abstract class BadgeResourceIds {
    public static final int mtrl_badge_content_description = 2131689472;
}
