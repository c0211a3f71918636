/*
 * Checks agent index records before they are saved. It first collects the numbers and names of
 * every stored agent index and analysis scene. It then checks each entity in the batch in turn:
 * its number and name must be unique, its threshold must be well formed, its source index rows
 * must be consistent, and its derived index rows must follow the rules. Three instance sets hold
 * all numbers and names seen so far. Each accepted entity adds its own, so duplicates inside the
 * same batch are caught too. Problems are reported through addErrorMessage instead of being
 * thrown, so one entity can collect several messages.
 */
package kd.macc.faf.fas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.macc.faf.budget.AgentIndexDimNessEnum;
import kd.macc.faf.enums.AgentIndexEnum;
import kd.macc.faf.enums.DeriveIndexFetchTypeEnum;
import kd.macc.faf.enums.FAFDimensionTypeEnum;
import kd.macc.faf.fas.index.FAFIndexDynamicObject;
import kd.macc.faf.fas.index.model.FAFIndex;

public class AgentIndexSaveValidator extends AbstractValidator
{
  /**
   * Accepts a non-negative number with no leading zeros and at most two decimals, followed by a
   * percent sign. For example, "12.5%" and "0%" match, but "012%" and "1.234%" do not.
   */
  private static String regex = "^(?:[1-9]\\d*|0)(?:\\.\\d{1,2})?%$";
  /**
   * Same pattern as regex but without the percent sign, so "3.75" matches while "-1" and "3." do
   * not.
   */
  private static String regexDecimals = "^(?:[1-9]\\d*|0)(?:\\.\\d{1,2})?$";
  
  private static final String BOS_ORG = "bos_org";
  private static final String[] BD_PERIOD = { "bd_period", "pa_analysisperiod" };

  /**
   * Filled once by loadAllIndexNumberName and then added to during validation. It holds both main
   * index numbers and derived index numbers, so a derived number may not repeat any main number
   * either.
   */
  private Set<String> indexNumberSet = new HashSet<>(8);
  /**
   * Holds main and derived index names in one set, so no name may be used twice anywhere. Names
   * are also checked against analysisSceneNameSet.
   */
  private Set<String> indexNameSet = new HashSet<>(8);
  /**
   * Names of all analysis scenes. An index or derived index name that equals a scene name counts
   * as a duplicate.
   */
  private Set<String> analysisSceneNameSet = new HashSet<>(8);

  public void validate() {
    // The stored numbers and names must be loaded before any entity is checked, or duplicates
    // against stored records would go unnoticed.
    try { loadAllIndexNumberName();

      for (ExtendedDataEntity dataEntity : this.dataEntities)
        validateEntity(dataEntity); 
    } catch (Exception e) {
      // Business exceptions pass through unchanged so their messages reach the user. Any other
      // exception is wrapped with its message.
      if (e instanceof KDBizException) {
        throw (KDBizException)e;
      }
      String errorMessage = String.format(ResManager.loadKDString("出现未知异常：%s", "AgentIndexSaveValidator_32", "macc-faf-opplugin", new Object[0]), e.getMessage());
      throw new KDBizException(e, new ErrorCode("", errorMessage), new Object[0]);
    }
  }

  private void validateEntity(ExtendedDataEntity dataEntity)
  {
    // The name is read in the current locale only, so uniqueness is checked per locale text.
    String indexNumber = (String)dataEntity.getValue("number");
    String indexName = ((OrmLocaleValue)dataEntity.getValue("name")).getLocaleValue();
    // The checks run in a fixed order: number, then name, then threshold, then index rows. Each
    // early return skips everything after it, so an entity with a duplicate number gets only that
    // one message.
    if (this.indexNumberSet.contains(indexNumber)) {
      addErrorMessage(dataEntity, ResManager.loadKDString("指标编号重复，请修改。", "AgentIndexSaveValidator_33", "macc-faf-opplugin", new Object[0]));
      return;
    }
    // The number is reserved before the name is checked. A later entity with the same number is
    // rejected even if this entity fails on its name.
    this.indexNumberSet.add(indexNumber);

    if ((this.indexNameSet.contains(indexName)) || (this.analysisSceneNameSet.contains(indexName))) {
      addErrorMessage(dataEntity, ResManager.loadKDString("指标名称重复，请修改。", "AgentIndexSaveValidator_34", "macc-faf-opplugin", new Object[0]));
      return;
    }
    this.indexNameSet.add(indexName);
    //校验指标同环比幅度阈值
    String thresholdvalue = (String)dataEntity.getValue("thresholdvalue");
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(thresholdvalue);
    Pattern patternDecimals = Pattern.compile(regexDecimals);
    Matcher matcherDecimals = patternDecimals.matcher(thresholdvalue);
    // Either pattern may match, so "5%" and "0.05" are both accepted. The index and derived index
    // checks run only when the threshold is valid.
    if (matcher.matches() || matcherDecimals.matches()) {
      validDimIndexMatch(dataEntity, validIndex(dataEntity));
      validDeriveIndex(dataEntity);
    } else {
      addErrorMessage(dataEntity, ResManager.loadKDString("指标同环比幅度阈值:支持%和小数，小数点后保留两位小数（不支持负数）。", "AgentIndexSaveValidator_8", "macc-faf-opplugin", new Object[0]));
      return;
    }
  }

  /**
   * Returns the ids of the source indexes the entity refers to. Multi-aspect entities take them
   * from the index entry rows; other entities take them from the single fasindex field. Each mode
   * clears the other mode's field, so only one form is saved.
   */
  private Set<Long> validIndex(ExtendedDataEntity dataEntity)
  {
    Set<Long> fasIndexIds = new HashSet<>(8);
    Boolean mulAspect = (Boolean)dataEntity.getValue("mulaspect");
    if ((mulAspect != null) && mulAspect) {
      DynamicObjectCollection fasIndexEntryCol = (DynamicObjectCollection)dataEntity.getValue("indexentry");
      if (fasIndexEntryCol.isEmpty()) {
        addErrorMessage(dataEntity, ResManager.loadKDString("指标分录不能为空，请修改。", "AgentIndexSaveValidator_11", "macc-faf-opplugin", new Object[0]));
        return fasIndexIds;
      }
      DynamicObject firstFasIndexDy = null;
      Set<Long> analysisSceneIds = new HashSet<>(8);
      // Row numbers in messages start at 1. Analysis scene ids are collected across all rows, so a
      // scene used on two different rows is reported on the second of those rows.
      for (int i = 0; i < fasIndexEntryCol.size(); ++i) {
        int rowIndex = i + 1;
        DynamicObject fasIndexEntryDy = fasIndexEntryCol.get(i);
        DynamicObject fasIndexDy = fasIndexEntryDy.getDynamicObject("index_fasindex");
        if (fasIndexDy != null)
        {
          // Only row 1 is used as the reference. If row 1 has no index, firstFasIndexDy stays null
          // and compareFasIndexAttr skips every comparison.
          if (i == 0) {
            firstFasIndexDy = fasIndexDy;
          }
          else {
            compareFasIndexAttr(dataEntity, firstFasIndexDy, fasIndexDy, rowIndex);
          }
          long fasIndexId = fasIndexDy.getLong("id");
          // A repeated index id is reported, and the scene check for that row is skipped.
          if (fasIndexIds.contains(fasIndexId)) {
            addErrorMessage(dataEntity, String.format(ResManager.loadKDString("指标分录中第%d行：指标重复，请修改。", "AgentIndexSaveValidator_22", "macc-faf-opplugin", new Object[0]), rowIndex));
            continue;
          }
          fasIndexIds.add(fasIndexId);
          DynamicObjectCollection analysisSceneCol = (DynamicObjectCollection)fasIndexEntryDy.get("index_analysisscene");
          if ((analysisSceneCol == null) || (analysisSceneCol.isEmpty())) {
            addErrorMessage(dataEntity, String.format(ResManager.loadKDString("指标分录中第%d行：指标口径列未填写。", "AgentIndexSaveValidator_13", "macc-faf-opplugin", new Object[0]), rowIndex));
            continue;
          }
          for (DynamicObject analysisSceneDy : analysisSceneCol) {
            Long analysisSceneId = analysisSceneDy.getLong("fbasedataid_id");
            if (analysisSceneIds.contains(analysisSceneId)) {
              addErrorMessage(dataEntity, String.format(ResManager.loadKDString("指标分录中第%d行：指标口径重复，请修改。", "AgentIndexSaveValidator_14", "macc-faf-opplugin", new Object[0]), rowIndex));
              // Stops at the first repeated scene, so each row gets at most one scene duplicate
              // message.
              break;
            }
            else
              analysisSceneIds.add(analysisSceneId);
          }
        }
        else {
          addErrorMessage(dataEntity, String.format(ResManager.loadKDString("指标分录中第%d行：指标列未填写。", "AgentIndexSaveValidator_12", "macc-faf-opplugin", new Object[0]), rowIndex));
        }
      }
      // Multi-aspect mode keeps only the entry rows, so the single index field is cleared.
      dataEntity.setValue("fasindex", null);
    } else {
      DynamicObject fasIndexDy = (DynamicObject)dataEntity.getValue("fasindex");
      if (fasIndexDy != null) {
        fasIndexIds.add(fasIndexDy.getLong("id"));
        // Single-index mode keeps only fasindex, so any entry rows are dropped.
        dataEntity.setValue("indexentry", null);
      } else {
        addErrorMessage(dataEntity, ResManager.loadKDString("指标不能为空，请修改。", "AgentIndexSaveValidator_10", "macc-faf-opplugin", new Object[0]));
      }
    }

    return fasIndexIds;
  }

  /**
   * Checks each derived index row against the preset rules and against uniqueness of number, name
   * and type. It adjusts the chart unit or sub entries according to the fetch type, and makes sure
   * every default derived type appears.
   */
  private void validDeriveIndex(ExtendedDataEntity dataEntity)
  {
    DynamicObjectCollection deriveIndexEntryCol = (DynamicObjectCollection)dataEntity.getValue("entryentity");
    if (deriveIndexEntryCol.isEmpty()) {
      addErrorMessage(dataEntity, ResManager.loadKDString("衍生指标分录不能为空，请修改。", "AgentIndexSaveValidator_2", "macc-faf-opplugin", new Object[0]));
      return;
    }
    Boolean mulAspect = (Boolean)dataEntity.getValue("mulaspect");
    Set<String> indexTypeSet = new HashSet<>(16);
    // Each row's type is removed from this set. A failed removal means the type is a repeat or is
    // not a default type. Anything left in the set after the loop is a default type that no row
    // supplied.
    Set<String> defaultDeriveIndexTypes = AgentIndexEnum.getDefaultDeriveIndexTypes();
    // Maps a source index id to the comparison types already used with it, so one source cannot
    // appear twice with the same value type.
    Map<Long, List<String>> fasIndexId2ComparisonType = new HashMap<>(8);
    for (int i = 0; i < deriveIndexEntryCol.size(); ++i) {
      int rowIndex = i + 1;
      DynamicObject indexEntryDy = deriveIndexEntryCol.get(i);
      String deriveIndextype = indexEntryDy.getString("derive_indextype");
      boolean derivePreset = indexEntryDy.getBoolean("derive_preset");
      String deriveFetchType = indexEntryDy.getString("derive_fetchtype");
      if (StringUtils.isNotEmpty(deriveIndextype)) {
        // A typed row must be preset, and an untyped row must not be. The two branches below
        // enforce this in both directions.
        if (!defaultDeriveIndexTypes.remove(deriveIndextype)) {
          addErrorMessage(dataEntity, String.format(ResManager.loadKDString("衍生指标分录中第%d行：衍生指标类型重复，请修改。", "AgentIndexSaveValidator_19", "macc-faf-opplugin", new Object[0]), rowIndex));
          continue;
        }
        if (!derivePreset)
        {
          addErrorMessage(dataEntity, String.format(ResManager.loadKDString("衍生指标分录中第%d行：衍生指标类型有值，应该为系统预置指标，请修改。", "AgentIndexSaveValidator_38", "macc-faf-opplugin", new Object[0]), rowIndex));
          continue;
        }
      } else if (derivePreset) {
        addErrorMessage(dataEntity, String.format(ResManager.loadKDString("衍生指标分录中第%d行：衍生指标类型没有值，应该不是系统预置指标，请修改。", "AgentIndexSaveValidator_39", "macc-faf-opplugin", new Object[0]), rowIndex));
        continue;
      }

      // For system-calculated year-on-year, chain ratio and implementation rate rows, the chart
      // unit is forced to "7".
      if (((AgentIndexEnum.YEARONYEAR.getValue().equals(deriveIndextype)) || (AgentIndexEnum.CHAINRATIO.getValue().equals(deriveIndextype)) || (AgentIndexEnum.IMPLEMENTATIONRATE.getValue().equals(deriveIndextype)))&&(DeriveIndexFetchTypeEnum.SYSTEM_CALC.getCode().equals(deriveFetchType))){
        indexEntryDy.set("derive_chartunit", "7");
      }

      // For system-calculated budget, supervise and industry ranking rows, the chart unit is
      // cleared instead.
      if (((AgentIndexEnum.BUDGET.getValue().equals(deriveIndextype)) || (AgentIndexEnum.SUPERVISE.getValue().equals(deriveIndextype)) || (AgentIndexEnum.INDUSTRYRANKING.getValue().equals(deriveIndextype)))&&(DeriveIndexFetchTypeEnum.SYSTEM_CALC.getCode().equals(deriveFetchType))) {
        indexEntryDy.set("derive_chartunit", "");
      }
      String indexNumber = indexEntryDy.getString("deriveindex");
      // This uses the same set as main index numbers, so a derived number may not repeat any
      // stored or batch index number or derived number.
      if (this.indexNumberSet.contains(indexNumber)) {
        addErrorMessage(dataEntity, String.format(ResManager.loadKDString("衍生指标分录中第%d行：衍生指标编号重复，请修改。", "AgentIndexSaveValidator_20", "macc-faf-opplugin", new Object[0]), rowIndex));
        continue;
      }
      this.indexNumberSet.add(indexNumber);

      String indexName = indexEntryDy.getString("deriveindexname");
      if ((this.indexNameSet.contains(indexName)) || (this.analysisSceneNameSet.contains(indexName))) {
        addErrorMessage(dataEntity, String.format(ResManager.loadKDString("衍生指标分录中第%d行：衍生指标名称重复，请修改。", "AgentIndexSaveValidator_18", "macc-faf-opplugin", new Object[0]), rowIndex));
        continue;
      }
      this.indexNameSet.add(indexName);

      // A type already seen on an earlier row is reported here too.
      if (StringUtils.isNotEmpty(deriveIndextype)) {
        if (indexTypeSet.contains(deriveIndextype)) {
          addErrorMessage(dataEntity, String.format(ResManager.loadKDString("衍生指标分录中第%d行：衍生指标类型重复，请修改。", "AgentIndexSaveValidator_19", "macc-faf-opplugin", new Object[0]), rowIndex));
          continue;
        }
        indexTypeSet.add(deriveIndextype);
      }

      // Only preset rows may use the system-calculated fetch type.
      if (!derivePreset && DeriveIndexFetchTypeEnum.SYSTEM_CALC.getCode().equals(deriveFetchType)) {
        addErrorMessage(dataEntity, String.format(ResManager.loadKDString("衍生指标分录中第%d行：非系统预置的衍生指标，不支持取数方式为“系统计算”，请修改。", "AgentIndexSaveValidator_21", "macc-faf-opplugin", new Object[0]), rowIndex));
        continue;
      }
      // With the index fetch type, multi-aspect entities take their sources from the sub entries
      // and the single source field is cleared. Otherwise the single source is required.
      if (DeriveIndexFetchTypeEnum.FASINDEX.getCode().equals(deriveFetchType)) {
        if ((mulAspect != null) && mulAspect) {
          validSubDeriveIndex(dataEntity, indexEntryDy, rowIndex);
          indexEntryDy.set("derive_fasindex", null);
          continue;
        }
        DynamicObject fasIndexDy = indexEntryDy.getDynamicObject("derive_fasindex");
        if (fasIndexDy == null) {
          addErrorMessage(dataEntity, String.format(ResManager.loadKDString("衍生指标分录中第%d行：衍生指标来源列未填写。", "AgentIndexSaveValidator_23", "macc-faf-opplugin", new Object[0]), rowIndex));
          continue;
        }
        long fasIndexId = fasIndexDy.getLong("id");
        //衍生指标分录中，指标值类型同一指标不能重复
        String comparisontype = indexEntryDy.getString("comparisontype");
        if (StringUtils.isEmpty(comparisontype)) {
          addErrorMessage(dataEntity, String.format(ResManager.loadKDString("衍生指标分录中第%d行：衍生指标值类型列未填写。", "AgentIndexSaveValidator_42", "macc-faf-opplugin", new Object[0]), rowIndex));
          continue;
        }
        // For example, two rows that both use source index 100 with the same comparison type: the
        // first row records the type in the list for 100, and the second row finds it there and is
        // reported.
        List<String> comparisonTypeList = fasIndexId2ComparisonType.computeIfAbsent(fasIndexId, k -> new ArrayList<>());
        if (comparisonTypeList.contains(comparisontype)){
          addErrorMessage(dataEntity, String.format(ResManager.loadKDString("衍生指标分录中第%d行：衍生指标值类型重复，请修改。", "AgentIndexSaveValidator_43", "macc-faf-opplugin", new Object[0]), rowIndex));
          continue;
        }
        comparisonTypeList.add(comparisontype);
      } else {
        // Fetch types other than index and system-calculated need no further checks.
        // System-calculated rows have their sub entries cleared, because the system computes their
        // value.
        if (!(DeriveIndexFetchTypeEnum.SYSTEM_CALC.getCode().equals(deriveFetchType))) {
          continue;
        }
        DynamicObjectCollection subDeriveIndexCol = indexEntryDy.getDynamicObjectCollection("deriveindexsubentry");
        subDeriveIndexCol.clear();
      }
    }
    // Runs once after every row is processed. A missing default type produces a single message for
    // the whole entity rather than one per row.
    if (!(defaultDeriveIndexTypes.isEmpty())) {
      addErrorMessage(dataEntity, ResManager.loadKDString("衍生指标分录：衍生指标有且只能有六种系统预置指标，请修改。", "AgentIndexSaveValidator_40", "macc-faf-opplugin", new Object[0]));
    }
  }

  /**
   * Requires at least one sub entry. Each later source is compared with the first source's unit
   * attributes. Messages carry the parent row number, not the sub row number.
   */
  private void validSubDeriveIndex(ExtendedDataEntity dataEntity, DynamicObject indexEntryDy, int rowIndex)
  {
    DynamicObjectCollection subDeriveIndexCol = indexEntryDy.getDynamicObjectCollection("deriveindexsubentry");
    if (subDeriveIndexCol.isEmpty()) {
      addErrorMessage(dataEntity, String.format(ResManager.loadKDString("衍生指标分录中第%d行：衍生指标-多口径子分录不能为空，请修改。", "AgentIndexSaveValidator_31", "macc-faf-opplugin", new Object[0]), rowIndex));
      return;
    }
    DynamicObject firstFasIndexDy = null;
    for (int j = 0; j < subDeriveIndexCol.size(); ++j) {
      DynamicObject subDeriveIndexDy = subDeriveIndexCol.get(j);
      DynamicObject fasIndexDy = subDeriveIndexDy.getDynamicObject("subderive_fasindex");
      if (fasIndexDy != null) {
        // As in validIndex, if sub row 1 has no source, firstFasIndexDy stays null and no unit
        // comparisons are made.
        if (j == 0) {
          firstFasIndexDy = fasIndexDy;
        }
        else {
          compareSubDeriveIndexAttr(dataEntity, firstFasIndexDy, fasIndexDy, rowIndex);
        }
      }
    }
  }

  /**
   * Checks the entity's dimension rows against the dimensions that its source indexes share.
   * Returns at once when no index ids are given.
   */
  private void validDimIndexMatch(ExtendedDataEntity dataEntity, Set<Long> fasIndexIds) {
    if (CollectionUtils.isEmpty(fasIndexIds)) {
      return;
    }
    Long fasIndexOrgDimId = null;
    Long fasIndexPeriodDimId = null;
    Set<Long> indexCommDimIds = null;
    // Each id is loaded into an FAFIndex model so that its dimensions, org dimension and period
    // dimension can be read.
    Set<FAFIndex> fasIndexSet = fasIndexIds.stream().map(fasIndexId -> FAFIndexDynamicObject.create(fasIndexId).getRoot()).collect(Collectors.toSet());

    for (FAFIndex fasIndex : fasIndexSet)
    {
      // Only dimensions whose type is a database type count. The running intersection keeps the
      // ids common to every index. For example, {1,2,3} and {2,3,4} leave {2,3}.
      Set<Long> dimIds = fasIndex.getDimensions().stream().filter(dy -> {
        FAFDimensionTypeEnum dimensionType = FAFDimensionTypeEnum.getEnum(dy.getString("dimensiontype"));
        return dimensionType.isDataBaseType();
      }).map(dy -> dy.getLong("id")).collect(Collectors.toSet());
      if (indexCommDimIds == null)
        indexCommDimIds = dimIds;
      else {
        indexCommDimIds.retainAll(dimIds);
      }
      // The org dimension id is kept while all indexes agree. As soon as two differ it becomes the
      // sentinel -1, and an ORG row can then match only an id of -1. The period dimension is
      // handled the same way.
      if (fasIndexOrgDimId == null)
        fasIndexOrgDimId = fasIndex.getDimensionOrg().getLong("id");
      else if (!(fasIndexOrgDimId.equals(fasIndex.getDimensionOrg().getLong("id")))) {
        fasIndexOrgDimId = -1L;
      }
      if (fasIndexPeriodDimId == null)
        fasIndexPeriodDimId = fasIndex.getDimensionPeriod().getLong("id");
      else if (!(fasIndexPeriodDimId.equals(fasIndex.getDimensionPeriod().getLong("id")))) {
        fasIndexPeriodDimId = -1L;
      }
    }

    DynamicObjectCollection dimEntryCol = (DynamicObjectCollection)dataEntity.getValue("dimentry");
    for (int i = 0; i < dimEntryCol.size(); ++i) {
      int rowIndex = i + 1;
      DynamicObject dimEntryDy = dimEntryCol.get(i);
      DynamicObject dimensionDy = dimEntryDy.getDynamicObject("dimension");
      if (dimensionDy != null)
      {
        Long dimId = dimensionDy.getLong("id");
        // A dimension that is not shared by all source indexes is reported, and the ORG/PERIOD
        // check below still runs for the same row.
        if (!(indexCommDimIds.contains(dimId))) {
          addErrorMessage(dataEntity, String.format(ResManager.loadKDString("维度分录中第%d行：维度不在指标的可选维度范围内，请修改。", "AgentIndexSaveValidator_15", "macc-faf-opplugin", new Object[0]), rowIndex));
        }

        String dimNessType = dimEntryDy.getString("dimnesstype");
        // Rows marked as ORG must use the common org dimension, and rows marked as PERIOD must use
        // the common period dimension. Both cases report the same message.
        if ((AgentIndexDimNessEnum.ORG.getCode().equals(dimNessType)) && (!(dimId.equals(fasIndexOrgDimId)))) {
          addErrorMessage(dataEntity, String.format(ResManager.loadKDString("维度分录中第%d行：维度与指标的必要维度不一致，请修改。", "AgentIndexSaveValidator_35", "macc-faf-opplugin", new Object[0]), rowIndex));
        }
        else if ((AgentIndexDimNessEnum.PERIOD.getCode().equals(dimNessType)) && (!(dimId.equals(fasIndexPeriodDimId))))
          addErrorMessage(dataEntity, String.format(ResManager.loadKDString("维度分录中第%d行：维度与指标的必要维度不一致，请修改。", "AgentIndexSaveValidator_35", "macc-faf-opplugin", new Object[0]), rowIndex));
      }
    }
  }

  /**
   * Compares an index row with row 1. A differing unit category returns early, so a row gets
   * either the category message or the unit message, never both.
   */
  private void compareFasIndexAttr(ExtendedDataEntity dataEntity, DynamicObject left, DynamicObject right, int rowIndex)
  {
    if (left == null) {
      return;
    }
    if (!(ObjectUtils.nullSafeEquals(left.getString("unitcategory"), right.getString("unitcategory")))) {
      addErrorMessage(dataEntity, String.format(ResManager.loadKDString("指标分录中第%d行：指标的单位类型与第1行指标不一致，请修改。", "AgentIndexSaveValidator_16", "macc-faf-opplugin", new Object[0]), rowIndex));
      return;
    }

    // The unit ids are compared as boxed longs. A missing unit is read through getLong, so two
    // missing units compare equal.
    if (!(ObjectUtils.nullSafeEquals(left.getLong("unit_id"), right.getLong("unit_id"))))
      addErrorMessage(dataEntity, String.format(ResManager.loadKDString("指标分录中第%d行：指标的单位与第1行指标不一致，请修改。", "AgentIndexSaveValidator_17", "macc-faf-opplugin", new Object[0]), rowIndex));
  }

  /**
   * Same comparison as compareFasIndexAttr, but for sub entry sources and with derived-index
   * messages.
   */
  private void compareSubDeriveIndexAttr(ExtendedDataEntity dataEntity, DynamicObject left, DynamicObject right, int rowIndex)
  {
    if (left == null) {
      return;
    }
    if (!(ObjectUtils.nullSafeEquals(left.getString("unitcategory"), right.getString("unitcategory")))) {
      addErrorMessage(dataEntity, String.format(ResManager.loadKDString("衍生指标分录中第%d行：衍生指标-多口径子分录中衍生指标来源的单位类型不一致，请修改。", "AgentIndexSaveValidator_29", "macc-faf-opplugin", new Object[0]), rowIndex));
      return;
    }

    if (!(ObjectUtils.nullSafeEquals(left.getLong("unit_id"), right.getLong("unit_id"))))
      addErrorMessage(dataEntity, String.format(ResManager.loadKDString("衍生指标分录中第%d行：衍生指标-多口径子分录中衍生指标来源的单位不一致，请修改。", "AgentIndexSaveValidator_30", "macc-faf-opplugin", new Object[0]), rowIndex));
  }

  private void loadAllIndexNumberName()
  {
    // Entities already saved have non-zero ids and are excluded from the query. This keeps a
    // re-saved record from clashing with its own stored number and name. New entities have null or
    // 0 ids and are not excluded.
    List<Long> currentIds = new ArrayList<>(this.dataEntities.length);
    for (ExtendedDataEntity dataEntity : this.dataEntities) {
      Long id = (Long)dataEntity.getBillPkId();
      if ((id == null) || (id == 0L)) continue;
      currentIds.add(id);
    }

    QFilter idQFilter = new QFilter("id", "not in", currentIds);
    // The query includes the derived entry fields, so it returns one row per derived entry. The
    // main number and name repeat on each row, and the sets remove those repeats.
    DataSet dataSet = QueryServiceHelper.queryDataSet("queryIndexNumberName", "faf_agentindex", "number,name,entryentity.deriveindex,entryentity.deriveindexname", idQFilter.toArray(), null);
    try
    {
      for (Row row : dataSet) {
        this.indexNumberSet.add(row.getString("number"));
        this.indexNumberSet.add(row.getString("entryentity.deriveindex"));
        this.indexNameSet.add(row.getString("name"));
        this.indexNameSet.add(row.getString("entryentity.deriveindexname"));
      }
    }
    finally {
      // The data set is closed in finally so that it is released even if reading a row fails.
      if (dataSet != null) {
        dataSet.close();
      }
    }
    // Scene names are loaded without a filter, so every scene name is reserved.
    dataSet = QueryServiceHelper.queryDataSet("queryAnalysisSceneName", "faf_agent_anascene", "name", null, null);
    try
    {
      for (Row row : dataSet)
        this.analysisSceneNameSet.add(row.getString("name"));
    }
    finally {
      if (dataSet != null)
        dataSet.close();
    }
  }
}
