// Stand-in for Minecraft's net.minecraft.client.renderer.texture.AbstractTexture: a texture with a (fake) GPU id.
package net.minecraft.client.renderer.texture;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractTexture implements AutoCloseable {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    protected int id = -1;

    public int getId() {
        if (id == -1) id = NEXT_ID.getAndIncrement();
        return id;
    }

    public void releaseId() {
        id = -1;
    }

    @Override
    public void close() {
    }
}
