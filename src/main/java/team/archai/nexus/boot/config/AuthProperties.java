package team.archai.nexus.boot.config;

import java.util.LinkedHashMap;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import team.archai.nexus.boot.enums.AuthEnum;

/**
 * 权限配置参数
 */
@Data
@Component
@ConfigurationProperties(prefix = "archai-nexus.auth")
public class AuthProperties {

    /** 默认拦截器链 */
    private LinkedHashMap<String, String> defaultFilterChain;

    /** 拦截器链 */
    private LinkedHashMap<String, String> filterChain;

    /** token登录URL **/
    private String loginUrl;

    /** token登录成功后跳转URL **/
    private String successUrl;

    /** 没有权限时跳转的URL **/
    private String unauthorizedUrl;

    /** 全局权限认证 */
    private boolean globalAuth;

    /** 超时时间 **/
    private long timeout;

    /** 登录页面 **/
    private String loginPage;

    /** 注销登录地址 */
    private String logoutUrl;

    /** 应用密钥 */
    private String appSecret;

    /** 权限认证方式 */
    private AuthEnum type;

    /** 是否用缓存中获取请求接口和权限信息 */
    private Boolean enableCache;

    /** JWT秘钥 */
    private String secretKey;
}
