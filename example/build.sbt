scalaVersion := "2.12.20"
libraryDependencies += "org.scalameta" %% "munit" % "1.2.1" % Test
