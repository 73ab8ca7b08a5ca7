package team.archai.nexus.boot.autoconfigure;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.ComponentScan;

/**
 * Description: Nexus自动配置类     配置包扫描的路径、配置mapper的扫描路径等   <br/>
 */
@ComponentScan("team.archai.nexus.boot")
@MapperScan("team.archai.nexus.**.mapper")
public class ArchaiNexusAutoConfiguration {
}
