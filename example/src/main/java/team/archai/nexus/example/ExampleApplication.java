/*
 * Starts a Spring Boot application from this package, passing the command-line arguments unchanged
 * to SpringApplication.run.
 */
package team.archai.nexus.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Description: 示例应用，引入archai-nexus-boot即可启动 <br/>
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
