import sbt._
import sbt.Keys._

/** Runs the meta-tests of `configFile` and writes which of them the project's tests caught. */
object Meta {
  final case class Incantation(
      state: State,
      originalSourceDir: File,
      metaSourceDir: File,
      metaTarget: File,
      configFile: File,
      reportFile: File
  )

  def run(incantation: Incantation, log: Logger): Unit = {
    import incantation._
    val config = MetaConfig.load(configFile)(log)
    // The tests compile and run against the changed copy; the build's own settings stay as they were.
    val metaState = Project
      .extract(state)
      .appendWithoutSession(Seq(Compile / scalaSource := metaSourceDir, Compile / classDirectory := metaTarget), state)

    val results = config.metaTests.map { metaTest =>
      IO.delete(metaSourceDir)
      IO.copyDirectory(originalSourceDir, metaSourceDir)
      val file = metaSourceDir / metaTest.path
      IO.write(file, metaTest.evaluate(IO.read(file)))

      val killed = Project.runTask(Test / test, metaState).exists(_._2.toEither.isLeft)
      s"${metaTest.name}: ${if (killed) "killed" else "survived"}"
    }

    IO.writeLines(reportFile, results)
    if (config.logResults) results.foreach(log.info(_))
  }
}
