import pureconfig._
import pureconfig.generic.auto._
import sbt.File
import sbt.Logger

/** A configuration for running meta mutation testing. */
final case class MetaConfig(logResults: Boolean, metaTests: List[MetaTest])
object MetaConfig {
  def load(file: File)(implicit log: Logger): MetaConfig = {
    // Throws if the file cannot be read or does not match MetaConfig.
    ConfigSource.file(file).loadOrThrow[MetaConfig]
  }
}

/** A `MetaTest` defines a modification to apply to a source file */
sealed trait MetaTest extends Product with Serializable {
  def path: String
  def name: String
  def start: Int

  def evaluate(oldSource: String): String
}

/** Defines an `insert` operation to apply to the file at the specified `path`.
  *
  * The `replacement` is added at the specified `start` line number.
  */
final case class Insert(override val path: String, override val name: String, override val start: Int, replacement: String) extends MetaTest {
  override def evaluate(oldSource: String): String = {
    val oldCodeLines = scala.io.Source.fromString(oldSource).getLines().toList
    // start is 1-based. With zero removals, patch inserts before that line, so start = 3 makes the
    // replacement the new third line.
    val lineToInsert = start - 1

    val newCodeLines =
      oldCodeLines.patch(lineToInsert, List(replacement), 0)

    // getLines drops line terminators, so lines are rejoined with "\n" and no trailing newline is
    // kept.
    newCodeLines.mkString("\n")
  }
}

/** Defines a `replace` operation to apply to the file at the specified `path`.
  *
  * The lines from `start` to `end` are replaced with the `replacement`.
  */
final case class Replace(override val path: String, override val name: String, override val start: Int, end: Int, replacement: String) extends MetaTest {
  override def evaluate(oldSource: String): String = {
    val oldCodeLines = scala.io.Source.fromString(oldSource).getLines().toList
    val lineToInsert = start - 1
    // end is inclusive, so start = 2 and end = 4 replaces three lines with the single replacement.
    val replacedLines = end - start + 1

    val newCodeLines =
      oldCodeLines.patch(lineToInsert, List(replacement), replacedLines)

    newCodeLines.mkString("\n")
  }
}
