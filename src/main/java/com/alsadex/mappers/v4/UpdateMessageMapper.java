package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.mappers.exception.V4ServerException;

import java.io.IOException;

/**
 * Maps the answer of the v4 update check, e.g. {"upToDate":false}, into an UpdateMessage. An answer
 * carrying an "error" object is the server refusing the check.
 */
public class UpdateMessageMapper extends BaseMapper {

    public UpdateMessageMapper(long contentLength, long eventId) {
        super(eventId, null, contentLength, false);
    }

    @Override
    public Object parse(JsonParser parser) throws MappingException, V4ServerException {
        try {
            JsonNode tree = parser.readValueAsTree();
            if (tree.hasNonNull("error")) {
                throw new V4ServerException("Update check refused: " + tree.get("error"));
            }
            return objectMapper.treeToValue(tree, UpdateMessage.class);
        } catch (IOException e) {
            throw new MappingException("Impossible to parse UpdateMessage", e);
        }
    }
}
