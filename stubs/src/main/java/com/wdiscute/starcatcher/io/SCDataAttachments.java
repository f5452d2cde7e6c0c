// Stand-in for Starcatcher's SCDataAttachments: the fishing bob a player has out.
package com.wdiscute.starcatcher.io;

import com.wdiscute.starcatcher.io.attachments.FishingBobAttachment;
import java.util.function.Supplier;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.attachment.AttachmentType;

public class SCDataAttachments {
    private static final AttachmentType<FishingBobAttachment> BOB = AttachmentType.builder(() -> new FishingBobAttachment("")).build();
    public static final Supplier<AttachmentType<FishingBobAttachment>> FISHING_BOB = () -> BOB;

    public static <T> void set(Entity entity, Supplier<AttachmentType<T>> type, T value) { entity.setData(type, value); }
}
