/*
 * Spring Boot binds keys under the archai-nexus prefix to these fields through the setters, and
 * other beans read them through the getters; the startup runner reads the banner flag. Each flag
 * is a Boolean wrapper, so a key that is not set stays null instead of false, and callers decide
 * what null means.
 */
package team.archai.nexus.boot.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Description: Nexus配置类 <br/>
 */
@Configuration
@ConfigurationProperties(prefix = "archai-nexus")
public class ArchaiNexusProperties {

    /**
     * The starter's own archai-nexus-boot.yml defaults it to true; the startup runner also treats
     * an unset value as true.
     */
    private Boolean banner;

    private String version;

    private Boolean apiLogAspect;

    private Boolean basicsDocEnabled;

    public void setBanner(Boolean banner) {
        this.banner = banner;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setApiLogAspect(Boolean apiLogAspect) {
        this.apiLogAspect = apiLogAspect;
    }

    public void setBasicsDocEnabled(Boolean basicsDocEnabled) {
        this.basicsDocEnabled = basicsDocEnabled;
    }

    /**
     * Returns null when the key is not set, so callers must handle null before unboxing.
     */
    public Boolean getBanner() {
        return banner;
    }

    public String getVersion() {
        return version;
    }

    public Boolean getApiLogAspect() {
        return apiLogAspect;
    }

    public Boolean getBasicsDocEnabled() {
        return basicsDocEnabled;
    }
}
