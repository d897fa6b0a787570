/*
 * Wraps one non-null value as a Glide Resource that reports a size of 1 and releases nothing when
 * recycled.
 */
package app.holder;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
    protected final T value;

    public SimpleResource(T value) {
        Preconditions.checkNotNull(value);
        this.value = value;
    }

    @Override
    public final T get(){
        return this.value;
    }

    @Override
    public Class<T> getResourceClass(){
        // Returns the value's runtime class, which may be a subclass of T.
        return (Class<T>)this.value.getClass();
    }

    @Override
    public final int getSize(){
        return 1;
    }

    @Override
    public void recycle(){

    }
}
