// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler writes
// into the app (not served by Maven Central): the app's mapper, with the mappers it chains to.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.databinding.AppDataBinderMapper());
    }
}
