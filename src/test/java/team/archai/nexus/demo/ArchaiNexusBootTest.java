/*
 * Starts the demo host application many times with different command-line settings and checks what
 * the starter adds: its beans and mapper, bound settings, defaults that application arguments
 * override, whether Spring Security turns on, the startup banner, and an HTTPS connector beside
 * plain HTTP. Most tests close each context with try-with-resources, so ports and beans do not
 * carry into the next start. CapturedOutput keeps all console text printed during a test, so later
 * checks read only the part after a saved offset.
 */
package team.archai.nexus.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.ClassPathResource;

import team.archai.nexus.boot.config.ArchaiNexusProperties;
import team.archai.nexus.boot.config.AuthProperties;
import team.archai.nexus.boot.context.ArchaiNexusApplicationRunner;
import team.archai.nexus.boot.enums.AuthEnum;
import team.archai.nexus.demo.mapper.DemoMapper;

@ExtendWith(OutputCaptureExtension.class)
class ArchaiNexusBootTest {

    /**
     * Ends at server.port= so callers append a port number; the keystore path and password must
     * match the ones the HTTPS client loads below.
     */
    private static final String SSL = "--server.ssl.enabled=true --server.ssl.key-store=classpath:keystore.p12 "
            + "--server.ssl.key-store-password=changeit --server.port=";

    /**
     * Splits on single spaces, so no value may contain a space; an empty value such as banner=
     * stays one argument ending in =.
     */
    private static ConfigurableApplicationContext start(String args) {
        return SpringApplication.run(DemoApplication.class, args.split(" "));
    }

    /**
     * Binding port 0 lets the OS choose a free port, and closing the socket releases it for the
     * application, which is then likely but not certain to get it.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    void autoConfigurationRegistersBeansAndMappers(CapturedOutput output) {
        // Port 0 lets the embedded server take any free port, so repeated starts do not clash.
        try (ConfigurableApplicationContext context = start("--server.port=0")) {
            context.getBean(ArchaiNexusApplicationRunner.class);
            context.getBean(AuthProperties.class);
            context.getBean(ArchaiNexusProperties.class);
            // indexOf gives -1 when a line is missing, so this passes only if the initializer logs
            // first and the root context message follows it.
            int marker = output.toString().indexOf("TinyDustContextInitializer.init");
            assertTrue(marker >= 0 && marker < output.toString().indexOf("Root WebApplicationContext"));
            // DemoMapper has no @Mapper, so a bean returning 1 for SELECT 1 shows the starter's
            // mapper scan reached the demo package and the query ran.
            assertEquals(1, context.getBean(DemoMapper.class).one());
        }
    }

    @Test
    void settingsBind() {
        try (ConfigurableApplicationContext context = start("--server.port=0 --archai-nexus.version=2.0"
                + " --archai-nexus.api-log-aspect=true --archai-nexus.basics-doc-enabled=true"
                + " --archai-nexus.auth.type=SHIRO --archai-nexus.auth.filter-chain[/api/**]=anon"
                + " --archai-nexus.auth.timeout=30")) {
            ArchaiNexusProperties properties = context.getBean(ArchaiNexusProperties.class);
            assertEquals("2.0", properties.getVersion());
            assertTrue(properties.getApiLogAspect() && properties.getBasicsDocEnabled());
            AuthProperties auth = context.getBean(AuthProperties.class);
            assertEquals(AuthEnum.SHIRO, auth.getType());
            assertEquals("anon", auth.getFilterChain().get("/api/**"));
            assertEquals(30, auth.getTimeout());
        }
    }

    @Test
    void nexusFilesGiveDefaultsBelowTheApplication() {
        // Only version is given, so loginUrl /login and banner true come from defaults, while the
        // argument's version wins over the default one.
        try (ConfigurableApplicationContext context = start("--server.port=0 --archai-nexus.version=app")) {
            assertEquals("/login", context.getBean(AuthProperties.class).getLoginUrl());
            assertEquals("app", context.getBean(ArchaiNexusProperties.class).getVersion());
            assertTrue(context.getBean(ArchaiNexusProperties.class).getBanner());
        }
    }

    @Test
    void authTypeSwitchesSpringSecurity() {
        try (ConfigurableApplicationContext context = start("--server.port=0")) {
            // With no auth type given, no security filter chain bean exists.
            assertFalse(context.containsBean("springSecurityFilterChain"));
        }
        // A user's own spring.autoconfigure.exclude must still take effect: the task executor is
        // gone and security stays off.
        try (ConfigurableApplicationContext context = start("--server.port=0 --spring.autoconfigure.exclude="
                + "org.springframework.boot.autoconfigure.task.TaskExecutionAutoConfiguration")) {
            assertFalse(context.containsBean("springSecurityFilterChain"));
            assertFalse(context.containsBean("applicationTaskExecutor"));
        }
        // Setting the type to SECURITY brings the filter chain in.
        try (ConfigurableApplicationContext context = start("--server.port=0 --archai-nexus.auth.type=SECURITY")) {
            assertTrue(context.containsBean("springSecurityFilterChain"));
        }
    }

    @Test
    void bannerShowsUrlsUnlessTurnedOff(CapturedOutput output) throws Exception {
        // A known port is needed because the banner is matched against the exact URL.
        int port = freePort();
        start("--spring.application.name=demo --server.port=" + port).close();
        assertTrue(output.toString().contains("Application 'demo' is running!"));
        assertTrue(output.toString().contains("http://localhost:" + port));
        // Saves where later output begins, since earlier banner text would otherwise satisfy the
        // checks below.
        int seen = output.length();
        start("--server.port=0 --archai-nexus.banner=false").close();
        assertFalse(output.toString().substring(seen).contains("is running!"));
        // An empty value must not count as false: the banner shows again.
        start("--server.port=0 --archai-nexus.banner=").close();
        assertTrue(output.toString().substring(seen).contains("is running!"));
    }

    @Test
    void httpsServesHttpBeside(CapturedOutput output) throws Exception {
        int httpsPort = freePort();
        int httpPort = freePort();
        // server.http1.1.port opens a plain HTTP connector on a second port beside HTTPS.
        try (ConfigurableApplicationContext context = start(SSL + httpsPort + " --server.http1.1.port=" + httpPort)) {
            // A 404 still shows the HTTP connector accepted the request and answered.
            assertEquals(404, ((HttpURLConnection) new URL("http://localhost:" + httpPort).openConnection())
                    .getResponseCode());
            // The client trusts only the certificates in the server's own keystore, not the JVM
            // defaults, so the handshake can succeed.
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(new ClassPathResource("keystore.p12").getInputStream(), "changeit".toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext ssl = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate; null randomness uses the default
            // source.
            ssl.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection https = (HttpsURLConnection) new URL("https://localhost:" + httpsPort).openConnection();
            https.setSSLSocketFactory(ssl.getSocketFactory());
            assertEquals(404, https.getResponseCode());
            // The banner must list the HTTPS URL with its port.
            assertTrue(output.toString().contains("https://localhost:" + httpsPort));
        }
        // An SSL start with no server.http1.1.port must throw.
        assertThrows(Exception.class, () -> start(SSL + freePort()));
    }
}
