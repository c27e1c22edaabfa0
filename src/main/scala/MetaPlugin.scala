/*
 * Adds a meta task to sbt projects: four path settings get defaults under the Compile target or
 * base directory, and the task bundles them with the build state and Compile Scala source
 * directory into one Meta.Incantation passed to Meta.run with the task's logger.
 */
import sbt._
import sbt.Keys._

object MetaPlugin extends AutoPlugin {
  /**
   * With allRequirements and no required plugins, every project gets these settings without
   * calling enablePlugins.
   */
  override def trigger: PluginTrigger = allRequirements
  override def requires: Plugins = empty

  object Keys {
    val meta = TaskKey[Unit](
      label = "meta",
      description = "Meta-tests"
    )
    val metaConfig = SettingKey[File](
      label = "metaConfig",
      description = "Path to the config for meta-tests"
    )
    val metaReport = SettingKey[File](
      label = "metaReport",
      description = "Path to the report for meta-tests"
    )
    val metaSource = SettingKey[File](
      label = "metaSource",
      description = "Directory for meta-mutated Scala source files"
    )
    val metaTarget = SettingKey[File](
      label = "metaTarget",
      description = "Directory for compiled classes of meta-mutated source files"
    )
  }

  /**
   * Exposing Keys as autoImport lets build files use meta and its settings unqualified.
   */
  val autoImport: Keys.type = Keys
  import autoImport._

  val defaultMetaSource: Def.Setting[File] =
    // A build can override this default; with a Compile target of out, sources go to
    // out/meta-sources.
    metaSource := (Compile / target).value / "meta-sources"

  val defaultMetaTarget: Def.Setting[File] =
    metaTarget := (Compile / target).value / "meta-classes"

  val defaultMetaConfig: Def.Setting[File] =
    metaConfig := (Compile / baseDirectory).value / ".meta.conf"

  val defaultMetaReport: Def.Setting[File] =
    metaReport := (Compile / target).value / "meta.report"

  /**
   * Each .value read is a task dependency, so sbt resolves every path before Meta.run executes.
   */
  val metaTask: Def.Setting[Task[Unit]] = meta := {
    Meta.run(
      incantation = Meta.Incantation(
        state = state.value,
        originalSourceDir = (Compile / scalaSource).value,
        metaSourceDir = metaSource.value,
        metaTarget = metaTarget.value,
        configFile = metaConfig.value,
        reportFile = metaReport.value
      ),
      log = streams.value.log
    )
  }

  override def projectSettings: Seq[Def.Setting[_]] = Seq(
    defaultMetaSource,
    defaultMetaTarget,
    defaultMetaConfig,
    defaultMetaReport,
    metaTask
  )

}
