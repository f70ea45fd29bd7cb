package app.window.bounds

/**
 * Bounds of a window in pixels; the first two coordinates are always 0.
 */
public class Bounds(
    public val left: Int,
    public val top: Int,
) {

    /**
     * left and top hold the right and bottom edges, since the origin is fixed at 0,0. A negative
     * value throws IllegalArgumentException.
     */
    init {
        require(left >= 0) {
            "Left must be less than or equal to right," +
                    " left: 0, right: $left"
        }
        require(top >= 0) {
            "top must be less than or equal to bottom," +
                    " top: 0, bottom: $top"
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Bounds

        if (left != other.left) return false
        return top == other.top
    }

    /**
     * Uses the same two fields as equals, so equal bounds hash alike.
     */
    override fun hashCode(): Int {
        var result = left
        result = 31 * result + top
        return result
    }

    override fun toString(): String {
        return "${this::class.java.simpleName} { " +
                "[${ 0},${ 0},$left,$top] }"
    }
}
