/*
 * Loaded only when server.ssl.enabled is exactly "true"; it then adds a plain HTTP listener to
 * Undertow beside the SSL listener on server.port, so both protocols are served at once.
 */
package team.archai.nexus.boot.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.embedded.undertow.UndertowServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 使用该配置，可以由http和https同时使用。
 * 默认情况下开启https的同时将再不能使用http协议了。
 */
@Configuration
@ConditionalOnProperty(name = "server.ssl.enabled", havingValue = "true")
@ComponentScan("team.archai.nexus")
public class WebServerFactoryCustomizerConfig implements WebServerFactoryCustomizer<UndertowServletWebServerFactory> {

    /**
     * The placeholder has no default, so with SSL enabled this key must be set or startup fails.
     */
    @Value("${server.http1.1.port}")
    private int httpPort;

    @Override
    public void customize(UndertowServletWebServerFactory factory) {
        factory.addBuilderCustomizers(builder -> builder.addHttpListener(httpPort, "0.0.0.0"));
    }
}
