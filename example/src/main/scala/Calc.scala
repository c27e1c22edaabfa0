/**
 * Adds two Ints; Int addition wraps around silently on overflow.
 */
object Calc {
  def add(a: Int, b: Int): Int =
    a + b
}
