/*
 * Tests how MetaConfig.load reads insert and replace entries, and how each entry's evaluate edits
 * text line by line. Each config string is written to a temp file first, because load takes a
 * File.
 */
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import pureconfig.error.ConfigReaderException
import sbt.{IO, Logger}

class MetaConfigTest {
  /**
   * Discards log output; MetaConfig.load picks up this logger implicitly.
   */
  implicit val log: Logger = Logger.Null

  private def load(conf: String): MetaConfig = {
    val file = Files.createTempFile("meta", ".conf").toFile
    file.deleteOnExit()
    IO.write(file, conf)
    MetaConfig.load(file)
  }

  @Test def loadsInsertAndReplace(): Unit = {
    val config = load("""log-results = true
      |meta-tests = [
      |  { type = insert, path = "A.scala", name = "i", start = 2, replacement = "x" }
      |  { type = replace, path = "B.scala", name = "r", start = 3, end = 4, replacement = "y" }
      |]""".stripMargin)
    assertEquals(MetaConfig(logResults = true, List(Insert("A.scala", "i", 2, "x"), Replace("B.scala", "r", 3, 4, "y"))), config)
  }

  @Test(expected = classOf[ConfigReaderException[_]])
  def replaceWithoutEndThrows(): Unit =
    load("""log-results = false
      |meta-tests = [{ type = replace, path = "A.scala", name = "r", start = 1, replacement = "y" }]""".stripMargin)

  @Test def insertPutsReplacementAsLineStart(): Unit =
    assertEquals("a\nx\nb\nc", Insert("A.scala", "i", 2, "x").evaluate("a\nb\nc\n"))

  @Test def replaceReplacesStartToEndInclusive(): Unit =
    assertEquals("a\nx\nd", Replace("A.scala", "r", 2, 3, "x").evaluate("a\nb\nc\nd"))
}
