// Stand-in for the badge library q.rorbin.badgeview (not served here): the handle on a number badge bound to a view.
package q.rorbin.badgeview;

/** A number badge shown on a target view; the setters return the badge for chaining. */
public interface Badge {
    /** Shows the number (0 hides the badge; numbers above 99 read "99+"). */
    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    /** Moves the badge in from the target's top-right corner by the given amounts. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /** Hides the badge; the animate flag is accepted but the badge disappears at once. */
    void hide(boolean animate);
}
