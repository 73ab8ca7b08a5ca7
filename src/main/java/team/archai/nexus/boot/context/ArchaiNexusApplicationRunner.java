/*
 * Once the context has started, prints a banner with the application's local, external and
 * /doc.html URLs, built from environment properties. It skips this only when the banner flag is
 * explicitly false. It switches the scheme to https when server.ssl.enabled is true.
 */
package team.archai.nexus.boot.context;

import java.net.InetAddress;

import javax.annotation.Resource;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

import team.archai.nexus.boot.config.ArchaiNexusProperties;
import team.archai.nexus.boot.tool.Console;

/**
 * Description: Nexus应用运行启动器  <br/>
 */
@Component
public class ArchaiNexusApplicationRunner implements ApplicationRunner {

    @Resource
    private ArchaiNexusProperties archaiNexusProperties;

    @Resource
    private Environment env;

    private static final String ENABLED_SSL = "server.ssl.enabled";

    @Override
    public void run(ApplicationArguments args) throws Exception {
        try {
            // Only an explicit false turns the banner off; an unset value keeps it on.
            if (Boolean.FALSE.equals(archaiNexusProperties.getBanner())) {
                return;
            }
            // An unset server.port falls back to 8080, Spring Boot's own default.
            String port = env.getProperty("server.port", "8080");
            String protocol = "http";
            // Converts "true" or "false" to a Boolean and returns null when the key is absent,
            // hence the null check before unboxing.
            Boolean enabledSsl = env.getProperty(ENABLED_SSL, Boolean.class);
            if (null != enabledSsl && enabledSsl) {
                protocol = "https";
                port = env.getProperty("server.port", "8080");
            }
            String appName = env.getProperty("spring.application.name", "unknown");
            // Resolves this host's address; an UnknownHostException from here propagates out of
            // run, and Spring Boot then fails startup.
            String localHost = InetAddress.getLocalHost().getHostAddress();
            Console.log(String.format("\n----------------------------------------------------------\n" +
                    "\tApplication '%s' is running! Access URLs:\n" +
                    "\tLocal: \t\t%s://localhost:%s\n" +
                    "\tExternal: \t%s://%s:%s\n" +
                    "\tDoc: \t%s://%s:%s/doc.html" +
                    "\n----------------------------------------------------------",
                    appName, protocol, port,
                    protocol, localHost, port, protocol, localHost, port));
        } catch (Exception ex) {
            // Rethrows the exception unchanged, so startup sees the original failure.
            throw ex;
        }
    }
}
