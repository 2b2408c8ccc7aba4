/*
 * Its package-private constructor registers exactly one mapper, the radar app module's, which the
 * merged mapper consults on lookups.
 */
package androidx.databinding;

/**
 * The top-level data-binding mapper that the data-binding compiler generates (DataBindingUtil loads it
 * by this name): merges the app module's mapper, whose collectDependencies adds the library modules'.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.melralor.terrain.radar.DataBinderMapperImpl());
    }
}
