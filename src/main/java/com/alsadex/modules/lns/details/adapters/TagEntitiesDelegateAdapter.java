/*
 * Shows fields of type "tagEntities" or "tags" as a row of tags. The field's string array value is
 * split into ids, and each id becomes a display name right away through the resolver that a static
 * map assigns to the description's target module. A field with no description, or a module with no
 * resolver, logs an error and adds no tags. Clicking a tag builds an action for the same target
 * module and the current event through ActionFactory2 and dispatches the tag's raw id to it.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.ui.views.tags.TagClickListener;
import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.MapProvider;
import com.alsadex.repository.ProductCache;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.repository.SpeakerRepository;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.Plan;
import com.alsadex.models.Product;
import com.alsadex.models.ScheduleItem;
import com.alsadex.models.Speaker;
import com.alsadex.dispatch.AbstractAction;
import com.alsadex.dispatch.ActionFactory2;
import com.alsadex.logging.core.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@DelegateAdapterType(type = { "tagEntities", "tags" }, viewType = ViewType.TAGVIEW)
public class TagEntitiesDelegateAdapter implements DelegateAdapter<LnsField>
{
    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View recycleView, ViewGroup parent, LayoutInflater layoutInflater, LnsField item, String actualKey, int position)
    {
        // The holder comes from the TAGVIEW view type; clearing it first drops tags left from
        // whatever row the recycled view showed before.
        AbstractViewHolder.TagViewHolder holder = (AbstractViewHolder.TagViewHolder) ViewType.TAGVIEW.getViewHolder(recycleView);
        holder.mTagViewContainer.clear();
        addTags(layoutInflater.getContext(), holder.mTagViewContainer, item);
        return recycleView;
    }

    private void addTags(final Context context, TagViewContainer tagViewContainer, final LnsField lnsFieldValue)
    {
        String valueTag = lnsFieldValue.getStringArrayValue();

        if (valueTag != null)
        {
            // tag ids are separated by the group separator character
            String[] parts = valueTag.split(String.valueOf((char) 29));
            // An empty value still yields one empty id, which a resolver such as the exhibitor one
            // fails to parse, logs, and shows as an empty name.
            if (parts != null && parts.length != 0)
            {
                LnsFieldDescription desc = lnsFieldValue.getLnsFieldDescription();
                if (desc == null)
                {
                    Logger.error(new Exception(), "Unable to find lnsFieldDescription for field with id " + lnsFieldValue.getId());
                }
                else
                {
                    final String targetModule = desc.getTargetModule();
                    // HashMap accepts a null key, so a description with no target module still
                    // finds the default resolver stored under null.
                    TaggableResolver taggable = mTaggableMap.get(targetModule);

                    if (taggable == null)
                    {
                        Logger.error(new Exception(), "Unable to find taggable with module " + desc.getTargetModule());
                    }
                    else
                    {
                        // Every part gets its own tag, repeats included, and each name is looked
                        // up in a repository while the row is being bound.
                        for (final String item : parts)
                        {
                            if (item != null) {
                                tagViewContainer.addTag(taggable.resolve(item), new TagClickListener() {

                                    @Override
                                    public void onTagClick(View widget) {
                                        // A new action is created on each click and takes the
                                        // event id current at click time rather than at bind time;
                                        // it receives the raw id string, not the resolved name.
                                        AbstractAction action = ActionFactory2.createAction(context, targetModule, Application.getInstance().getCurrentEventId());
                                        if (action == null) {
                                            // A null action is only logged, so that click has no
                                            // other effect.
                                            Logger.error(new Exception(), "Unable to dispatch with module " + targetModule);
                                        } else {
                                            action.dispatch(item);
                                        }
                                    }
                                });

                            }
                        }
                    }
                }
            }
        }
        
    }


    // Fallback resolver for an empty or null target module, giving every such tag an empty name.
    // It is declared above the map because static fields initialize in textual order, so it is
    // already set when the map's initializer stores it.
    static final TaggableResolver fDEFAULT_TAGGABLE = new TaggableResolver()
    {
        @Override
        public String resolve(String productId)
        {
            return "";
        }
    };

    // Read-only lookup from a target module key to the resolver that turns a tag id into a display
    // name. An anonymous HashMap subclass fills it in its instance initializer and it is then
    // wrapped, so later puts throw. Keys come from each repository's static key getter; if two
    // getters gave the same key, the later put would replace the earlier resolver.
    private static final Map<String, TaggableResolver> mTaggableMap = Collections.unmodifiableMap(
            new HashMap<String, TaggableResolver>() {
                {
                    put("", TagEntitiesDelegateAdapter.fDEFAULT_TAGGABLE);
                    put(null, TagEntitiesDelegateAdapter.fDEFAULT_TAGGABLE);
                    put(ExhibitorRepository.getKey(), new TaggableResolver()
                    {

                        @Override
                        public String resolve(String id)
                        {
                            Exhibitor exhibitor = null;
                            try
                            {
                                // Ids are parsed as longs; a non-numeric id leaves the exhibitor
                                // null, so it is logged and shown as an empty name, just like an
                                // id with no stored exhibitor. Example: "42" looks up exhibitor
                                // 42, while "abc" yields "".
                                long exhibitorId = Long.parseLong(id);
                                exhibitor = ExhibitorRepository.getInstance().getExhibitor(exhibitorId);
                            }
                            catch (NumberFormatException e)
                            {
                            }
                            if (exhibitor == null)
                            {
                                Logger.error(new Exception(),"Unable to retrieve Exhibitor with ID " + id);
                                return "";
                            }
                            return exhibitor.getName();
                        }
                    });

                    // The speaker, product and schedule resolvers follow the same parse, look up
                    // and empty-fallback steps, each returning the model's name.
                    put(SpeakerRepository.getTypeName(), new TaggableResolver()
                    {
                        @Override
                        public String resolve(String productId)
                        {
                            Speaker model = null;
                            try
                            {
                                long itemId = Long.parseLong(productId);
                                model = SpeakerRepository.getInstance().getSpeaker(itemId);
                            }
                            catch (NumberFormatException e)
                            {
                            }
                            if (model == null)
                            {
                                Logger.error(new Exception(),"Unable to retrieve Speaker with ID " + productId);
                                return "";
                            }
                            return model.getName();
                        }
                    });
                    
                    put(ProductCache.getTypeName(), new TaggableResolver()
                    {
                        @Override
                        public String resolve(String productId)
                        {
                            Product model = null;
                            try
                            {
                                long itemId = Long.parseLong(productId);
                                model = ProductCache.getInstance().getProduct(itemId);
                            }
                            catch (NumberFormatException e)
                            {
                            }
                            if (model == null)
                            {
                                Logger.error(new Exception(),"Unable to retrieve Product with ID " + productId);
                                return "";
                            }
                            return model.getName();
                        }
                    });
                    
                    put(ScheduleRepository.getTypeName(), new TaggableResolver()
                    {
                        @Override
                        public String resolve(String itemId)
                        {
                            ScheduleItem schedule = null;
                            try
                            {
                                long scheduleId = Long.parseLong(itemId);
                                schedule = ScheduleRepository.getInstance().getItem(scheduleId);
                            }
                            catch (NumberFormatException e)
                            {
                            }
                            if (schedule == null)
                            {
                                Logger.error(new Exception(),"Unable to retrieve ScheduleItem with ID " + itemId);
                                return "";
                            }
                            return schedule.getName();
                        }
                    });

                    // Plans are loaded through MapProvider by their numeric id and resolve to
                    // their title rather than a name.
                    put(MapProvider.getKey(), new TaggableResolver()
                    {
                        @Override
                        public String resolve(String itemId)
                        {
                            Plan model = null;
                            try
                            {
                                long planId = Long.parseLong(itemId);
                                model = MapProvider.getInstance().loadPlan(planId);
                            }
                            catch (NumberFormatException e)
                            {
                            }
                            if (model == null)
                            {
                                Logger.error(new Exception(),"Unable to retrieve Product with ID " + itemId);
                                return "";
                            }
                            return model.getTitle();
                        }
                    });

                    put(LnsRepository.moduleKey(), new TaggableResolver()
                    {
                        @Override
                        public String resolve(String itemId)
                        {
                            // Lns entities are looked up by the raw string id with no numeric
                            // parsing, using a new LnsRepository for each resolved tag.
                            LnsRepository lnsRepository = new LnsRepository();
                            LnsEntity model = lnsRepository.loadEntity(itemId);
                            if (model == null)
                            {
                                Logger.error(new Exception(),"Unable to retrieve Lns Entity with ID " + itemId);
                                return "";
                            }
                            return model.getName();
                        }
                    });

                }
    });

}
