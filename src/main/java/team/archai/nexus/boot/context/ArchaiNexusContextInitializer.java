/*
 * Called on the context before refresh; it prints a fixed line to standard output and reads
 * nothing from the context.
 */
package team.archai.nexus.boot.context;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Nexus上下文初始化器     <br/>
 * 在调用refresh方法之前调用initialize方法
 */
public class ArchaiNexusContextInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext> {
    @Override
    public void initialize(ConfigurableApplicationContext applicationContext) {
        System.out.println("team.tiny.dust.context.TinyDustContextInitializer.init");
    }
}
