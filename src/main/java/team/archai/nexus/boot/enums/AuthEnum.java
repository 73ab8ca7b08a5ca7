/*
 * Names the two authentication choices that the environment post-processor compares against.
 */
package team.archai.nexus.boot.enums;

public enum AuthEnum {
    SHIRO, SECURITY
}
