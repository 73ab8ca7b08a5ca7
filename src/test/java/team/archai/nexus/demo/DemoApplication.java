package team.archai.nexus.demo;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * A host application: the starter's classes reach it through META-INF/spring.factories.
 */
@SpringBootApplication
public class DemoApplication {
}
