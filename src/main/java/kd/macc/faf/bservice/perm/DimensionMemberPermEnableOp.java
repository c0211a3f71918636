/*
 * Enable operation for a dimension member permission scheme: it loads the fields that
 * DimensionMemberPermSaveValidator reads and attaches that validator in enable mode, so conflicts
 * with other enabled schemes are reported with the enable wording.
 */
package kd.macc.faf.bservice.perm;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;

public class DimensionMemberPermEnableOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // Every field read later by the validator and by exist() must be listed here, or the
        // loaded entity lacks it; the entry fields feed the per-row checks and the conflict query.
        e.getFieldKeys().add("id");
        e.getFieldKeys().add("number");
        e.getFieldKeys().add("enable");
        e.getFieldKeys().add("system");
        e.getFieldKeys().add("permobjectentity.permobjecttype");
        e.getFieldKeys().add("permobjectentity.permobjectid");
        e.getFieldKeys().add("memberscopeentity.dimension");
        e.getFieldKeys().add("memberscopeentity.datapermtype");
        e.getFieldKeys().add("memberscopeentity.permissiontype");
        e.getFieldKeys().add("memberscopeentity.datascope");
        e.getFieldKeys().add("memberscopeentity.datascopev");
        e.getFieldKeys().add("memberscopeentity.datascopev_tag");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        String entityKey = this.billEntityType.getName();
        DimensionMemberPermSaveValidator validator = new DimensionMemberPermSaveValidator();
        // setSave(false) changes only the conflict heading message; the row checks are the same as
        // on save.
        validator.setSave(false);
        validator.setEntityKey(entityKey);
        e.addValidator(validator);
    }
}
