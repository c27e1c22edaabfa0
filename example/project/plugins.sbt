resolvers += Resolver.mavenLocal
addSbtPlugin("meta" % "sbt-meta" % "0.1.0-SNAPSHOT")
