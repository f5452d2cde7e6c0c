// Stand-in for Epic Fight's EpicFightAttachmentTypes: the attachment holding an entity's patch.
package yesman.epicfight.registry.entries;

import java.util.function.Supplier;
import net.neoforged.neoforge.attachment.AttachmentType;
import yesman.epicfight.world.capabilities.provider.AttachmentEntityPatchProvider;

/**
 * Builds the patch attachment type once, without registering it, and supplies that instance.
 */
public class EpicFightAttachmentTypes {
    private static final AttachmentType<AttachmentEntityPatchProvider> TYPE = AttachmentType.builder(AttachmentEntityPatchProvider::new).build();
    public static final Supplier<AttachmentType<AttachmentEntityPatchProvider>> ENTITY_PATCH = () -> TYPE;
}
