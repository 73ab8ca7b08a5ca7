package team.archai.nexus.demo.mapper;

import org.apache.ibatis.annotations.Select;

/**
 * Found only by the starter's @MapperScan: it has no @Mapper annotation.
 */
public interface DemoMapper {

    @Select("SELECT 1")
    int one();
}
