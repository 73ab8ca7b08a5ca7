/*
 * Loads every classpath file matching archai-nexus-*.yml into the Spring environment and then
 * decides whether Spring Security's servlet auto-configuration stays enabled. The property source
 * loaders come from spring.factories when the object is built, and each one is applied to each
 * matched resource. Loaded sources go to the end of the environment, so the application's own
 * configuration overrides them. After loading, archai-nexus.auth.type is read, and unless it
 * equals SECURITY, an exclusion property source is placed first.
 */
package team.archai.nexus.boot.env;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.boot.env.PropertySourceLoader;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.io.support.SpringFactoriesLoader;

import team.archai.nexus.boot.enums.AuthEnum;
import team.archai.nexus.boot.tool.Console;

public class ArchaiNexusEnvironment implements EnvironmentPostProcessor {

    /**
     * Loaders are found through spring.factories with this class's class loader, so the available
     * formats depend on what is registered there.
     */
    public ArchaiNexusEnvironment() {
        this.loaders = SpringFactoriesLoader.loadFactories(PropertySourceLoader.class,
                getClass().getClassLoader());
    }

    private final List<PropertySourceLoader> loaders;
    private final ResourcePatternResolver resourceResolver = new PathMatchingResourcePatternResolver();

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        // The classpath*: prefix matches the file in every classpath root, so each jar can
        // contribute its own archai-nexus-*.yml.
        String location = "classpath*:archai-nexus-*.yml";
        try {
            Resource[] resources = resourceResolver.getResources(location);
            for (PropertySourceLoader loader : loaders) {
                Arrays.stream(resources).forEach(resource -> {
                    try {
                        List<PropertySource<?>> propertySources =
                                loader.load(resource.getFilename(), resource);
                        if (null != propertySources && !propertySources.isEmpty()) {
                            // addLast gives these files the lowest precedence, so any value set by
                            // the application wins.
                            propertySources.forEach(environment.getPropertySources()::addLast);
                        }
                    } catch (IOException ioException) {
                        Console.err(ioException.getMessage());
                    }
                });
            }
            // Read only after the files are loaded, so they can supply it; an unset value is null
            // and leads to exclusion.
            String authType = environment.getProperty("archai-nexus.auth.type");
            // Spring Security auto-configuration is only kept when the SECURITY auth type is selected
            if (!AuthEnum.SECURITY.name().equals(authType)) {
                // Merged with any spring.autoconfigure.exclude set elsewhere and added first, so
                // neither list replaces the other.
                List<String> excludes = new ArrayList<>(Arrays.asList(Binder.get(environment)
                        .bind("spring.autoconfigure.exclude", String[].class).orElse(new String[0])));
                // For example, an existing exclude of A,B becomes A,B followed by this class name.
                excludes.add("org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration");
                MapPropertySource propertySource = new MapPropertySource("authExclude", Collections.singletonMap(
                        "spring.autoconfigure.exclude",
                        String.join(",", excludes)
                ));
                // addFirst gives this source the highest precedence, so its combined list is the
                // value Spring sees.
                environment.getPropertySources().addFirst(propertySource);
            }
        } catch (IOException e) {
            // A failed resource lookup also skips the security exclusion, because both steps share
            // this try block.
            Console.err(e.getMessage());
        }
    }

}
