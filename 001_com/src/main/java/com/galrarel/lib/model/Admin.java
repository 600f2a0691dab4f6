/*
 * A subclass of EntityModel that adds no fields or behaviour.
 */
package com.galrarel.lib.model;

import com.galrarel.lib.components.EntityModel;

public class Admin extends EntityModel {
}
