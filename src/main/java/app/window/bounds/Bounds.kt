package app.window.bounds

/**
 * Bounds of a window in pixels; the first two coordinates are always 0.
 */
public class Bounds(
    public val right: Int,
    public val bottom: Int,
) {

    /**
     * Only the right and bottom edges are held, since the origin is fixed at 0,0. A negative
     * value throws IllegalArgumentException.
     */
    init {
        require(right >= 0) {
            "Left must be less than or equal to right," +
                    " left: 0, right: $right"
        }
        require(bottom >= 0) {
            "top must be less than or equal to bottom," +
                    " top: 0, bottom: $bottom"
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Bounds

        if (right != other.right) return false
        return bottom == other.bottom
    }

    /**
     * Uses the same two fields as equals, so equal bounds hash alike.
     */
    override fun hashCode(): Int {
        var result = right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        return "${this::class.java.simpleName} { " +
                "[${ 0},${ 0},$right,$bottom] }"
    }
}
