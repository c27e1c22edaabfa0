/**
 * Uses munit to check that adding 2 and 3 gives 5.
 */
class CalcSuite extends munit.FunSuite {
  test("add") {
    assertEquals(Calc.add(2, 3), 5)
  }
}
